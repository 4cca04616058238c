/*
 * Binds a list of game categories to grid cells. Each cell shows the category's name, its resource
 * count and, when the image address starts with "http", its icon loaded through MyImgController.
 * Cells are reused through a ViewHolder stored in the view's tag, so child views are looked up
 * only when a cell is first inflated.
 */
package com.bramevo.palmgame.fragment.adapter.grideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.GameTypeEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

public class GameCategoryGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private GameTypeEntity mItemGameTypeEntity;
	private LayoutInflater mInflater;
	/**
	 * The list is held by reference, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	private List<GameTypeEntity> mList;
	private static ViewHolder holder;
	 private static final String TAG = GameCategoryGridViewAdapter.class.getSimpleName();;
	public GameCategoryGridViewAdapter() {
	}

	public GameCategoryGridViewAdapter(Context ctx, List<GameTypeEntity> lists) {
		this.mList = lists;
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entity, so getItemAtPosition on the grid yields an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Loger.d(TAG, "getView:po" + position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.inclue_item_category,null); // 加载view
			holder.iv_cateIcon = (ImageView) convertView.findViewById(R.id.cate_gameicon);
			holder.tx_cateName = (TextView) convertView.findViewById(R.id.cate_name);
			holder.tx_cateDes = (TextView) convertView.findViewById(R.id.cate_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mItemGameTypeEntity = mList.get(position);
		if (holder == null) {
			Loger.i("udp", "isnull");
		}
		holder.tx_cateName.setText(mItemGameTypeEntity.getTypeName());
		// The count is shown with a fixed suffix; for example, 25 becomes "25个资源".
		holder.tx_cateDes.setText(mItemGameTypeEntity.getAppCount()+"个资源");
		
		// An image value that does not start with "http" is not loaded.
		if (mItemGameTypeEntity.getTypeImage().startsWith("http")) {
			
			MyImgController.m_DisplayImage(mItemGameTypeEntity.getTypeImage(), holder.iv_cateIcon);
		}

		return convertView;
	}
	public class ViewHolder{
		ImageView iv_cateIcon;
		 TextView tx_cateName;
		 TextView tx_cateDes;
	}
}
