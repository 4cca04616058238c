/*
 * Binds H5GameEntity items to rows of the newest-game layout and opens H5GamePlayActivity when a
 * row's play button is tapped. getView inflates or recycles a row, caching its children in a
 * ViewHolder tag. It then fills in the name, update date and short intro, hides the rank number,
 * and loads the icon when the URL starts with "http". The play button gets a new listener on every
 * bind, and that listener looks the game up in mList by the bound position only when it is
 * clicked.
 */
package com.bramevo.palmgame.fragment.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.H5GameEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.ui.H5GamePlayActivity;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

public class H5GameListAdapter extends BaseAdapter{
	
	private static final String TAG = H5GameListAdapter.class.getSimpleName();
	private Context ctx;
	private LayoutInflater mInflater;
	private static ViewHolder holder;
	private List<H5GameEntity> mList;
	private H5GameEntity mGameEntity;
	private boolean isRank = false;

	public H5GameListAdapter() {
		super();
	}

	public H5GameListAdapter(Context ctx,List<H5GameEntity> lists) {
		mList = lists;
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(this.ctx);
	}	
	
	public H5GameListAdapter(Context ctx,List<H5GameEntity> lists,boolean isRank) {
		mList = lists;
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(this.ctx);
		this.isRank = isRank;
	}	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null)
		{
			holder	=	new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_newestgame, null);
			holder.iv_gameIcon = (ImageView) convertView.findViewById(R.id.newest_gameicon);
			holder.tx_gameCate = (TextView) convertView.findViewById(R.id.newest_gamecate);
			holder.tx_gameName = (TextView) convertView.findViewById(R.id.newest_gamename);
			holder.tx_gameDownloadCount = (TextView) convertView.findViewById(R.id.newest_gameupdattime);
			holder.btn_palyGame = (ImageButton) convertView.findViewById(R.id.newest_play);
			holder.tx_rank_num = (TextView) convertView.findViewById(R.id.newst_rank_num);
			//设置Tag
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The play image is set again on every bind because the ImageButton may come from a
		// recycled row.
		holder.btn_palyGame.setImageResource(R.drawable.recommand_play);
		mGameEntity	=	mList.get(position);
		
		// set game name
		holder.tx_gameName.setText(mGameEntity.getAppName());
		// The category view holds the update date here: the localized label, a space, then the
		// entity's update time.
		holder.tx_gameCate.setText(ctx.getString(R.string.update_date) + " " + mGameEntity.getUpdateTime());
		// The shared layout has a rank-number view that this list never shows, so it is hidden on
		// each bind.
		holder.tx_rank_num.setVisibility(View.GONE);
		// In this list the view named for the download count shows the short intro.
		holder.tx_gameDownloadCount.setText(mGameEntity.getShortIntro());
		if (mGameEntity.getIconUrl().startsWith("http")) {
            // set game icon
			MyImgController.m_DisplayImage(mGameEntity.getIconUrl(), holder.iv_gameIcon);
		}			
		
		// A focusable child inside a ListView row stops the row itself from getting item clicks,
		// so the button is made non-focusable and both clicks keep working.
		holder.btn_palyGame.setFocusable(false);
		// setOnClickListener replaces any listener left from the row's earlier position, so a
		// recycled button always acts on its current item.
		holder.btn_palyGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entity is read when the click happens, so if mList changed after binding,
				// the game now at this index is the one launched.
				final H5GameEntity game = mList.get(position);
				
				Intent intent = new Intent(ctx,H5GamePlayActivity.class);
				// These keys must match the ones the receiving activity looks up; the short intro
				// goes under "shreTitle" as the share subtitle.
				intent.putExtra("gameName", game.getAppName());
				intent.putExtra("detailUrl", game.getWebUrl());
				intent.putExtra("iconUrl", game.getIconUrl());
				intent.putExtra("shreTitle",game.getShortIntro());// 这个是分享的副标题
				ctx.startActivity(intent);
			}
		});
		Loger.d(TAG,mGameEntity.getIconUrl());
		
		if (holder == null) {
			Loger.i("udp", "isnull");
		}
		
		return convertView;
	}

	public class ViewHolder
	{
		ImageView iv_gameIcon; // icon
		TextView tx_gameCate; //category
		TextView tx_gameName; //gameName
		TextView tx_gameDownloadCount; //count
		ImageButton btn_palyGame; //play
		TextView tx_rank_num;
	}
	
}
