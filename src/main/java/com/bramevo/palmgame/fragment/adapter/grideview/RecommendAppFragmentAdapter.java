/*
 * Binds game entries to grid cells, and gives each cell's button one of two actions chosen by the
 * isH5 flag passed at construction. For H5 entries, the button shows a play image and starts
 * H5GamePlayActivity with the game's web URL, name, icon and short intro. Otherwise the cell shows
 * type and version, and the button hands the entry to PalmDownloadManager. The button looks up its
 * entry through the grid, which reaches this adapter's getItem.
 */
package com.bramevo.palmgame.fragment.adapter.grideview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.download.PalmDownloadManager;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.ui.H5GamePlayActivity;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

public class RecommendAppFragmentAdapter extends BaseAdapter {
	private Context ctx;
	private GameEntity mItemGameEntity;
	private LayoutInflater mInflater;
	private List<GameEntity> mList;
	private static ViewHolder holder;
	private boolean isH5=false;
	private static final String TAG = RecommendAppFragmentAdapter.class.getSimpleName();;
	public RecommendAppFragmentAdapter() {
	}

	public RecommendAppFragmentAdapter(Context ctx, List<GameEntity> lists,boolean _isH5) {
		this.mList = lists;
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
		isH5=_isH5;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entity itself; the button's click listener relies on this when it casts
		// getItemAtPosition to GameEntity.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.include_app_brev,null); // 加载view
			holder.iv_appIcon0 = (ImageView) convertView.findViewById(R.id.gameicon);
			holder.tx_appDes0 = (TextView) convertView.findViewById(R.id.gamedes);
			holder.tx_appName0 = (TextView) convertView.findViewById(R.id.gamename);
			holder.btn_app0 = (ImageView) convertView.findViewById(R.id.gamedownload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The parent is cast to GridView, so this adapter works only inside a GridView. The
		// listener keeps this reference to look up the entry at click time.
		final GridView  gridView=(GridView)parent;
		
		if (isH5) {
			// Only the H5 case sets the button image; otherwise the button keeps the image from
			// the inflated layout.
			holder.btn_app0.setImageResource(R.drawable.recommand_play_small_2);
		}
		
		mItemGameEntity = mList.get(position);
		// The icon is loaded only for a non-empty address beginning with "http".
		if (!TextUtils.isEmpty(mItemGameEntity.getIconUrl())&&mItemGameEntity.getIconUrl().startsWith("http")) {
			
			MyImgController.m_DisplayImage(mItemGameEntity.getIconUrl(), holder.iv_appIcon0);
		}

		holder.tx_appName0.setText(mItemGameEntity.getAppName());
		if (isH5) {
			holder.tx_appDes0.setText("H5游戏");
		}else{
			// For example, type "RPG" and version "1.2" show as "RPG | 1.2".
			holder.tx_appDes0.setText(mItemGameEntity.getAppType() + " | "	+ mItemGameEntity.getAppVer());
		}
		
		
		// A focusable child in a grid cell would take touches away from the cell, so the button is
		// made non-focusable to keep item clicks working.
		holder.btn_app0.setFocusable(false);
		holder.btn_app0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// position is captured at this bind, so each bind replaces a recycled cell's
				// listener with one that points at the new row.
				GameEntity gameEntity=(GameEntity)gridView.getItemAtPosition(position);
				
				if (isH5) {
					Intent intent=new Intent(ctx,H5GamePlayActivity.class);
					intent.putExtra("detailUrl", gameEntity.getWebUrl());
					intent.putExtra("gameName", gameEntity.getAppName());
					intent.putExtra("iconUrl", gameEntity.getIconUrl());
					intent.putExtra("shreTitle", gameEntity.getShortIntro());
					ctx.startActivity(intent);
				}else {
					Loger.d(TAG, "click:" + position);
					PalmDownloadManager.getInstance(ctx).startDownload(gameEntity);
				}
			}
		});

		return convertView;
	}
	public class ViewHolder{
		ImageView iv_appIcon0;
		TextView tx_appName0;
		TextView tx_appDes0;
		ImageView btn_app0;
	}
}
