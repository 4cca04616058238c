/*
 * Binds video entries to grid cells, each showing a thumbnail and a title over a semi-transparent
 * background. Cells are inflated once and then reused through a ViewHolder kept in the view's tag.
 * VideoFragment adds to the same list it passed in and calls notifyDataSetChanged to show new
 * pages.
 */
package com.bramevo.palmgame.fragment.adapter.grideview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.VideoEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

public class VideoGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private VideoEntity mItemVideoEntity;
	private LayoutInflater mInflater;
	private List<VideoEntity> mList;
	private static ViewHolder holder;
	 private static final String TAG = VideoGridViewAdapter.class.getSimpleName();;
	public VideoGridViewAdapter() {
	}

	public VideoGridViewAdapter(Context ctx, List<VideoEntity> lists) {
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
		// Returns the position, not the entry; VideoFragment reads entries from its own list by id
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// VideoFragment's click handler uses this id as the list index, so it must stay equal to
		// the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Loger.d(TAG, "getView:po" + position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_video,null); // 加载view
			holder.iv_videoIcon = (ImageView) convertView.findViewById(R.id.img_gamevideo);
			holder.tx_videoDes = (TextView) convertView.findViewById(R.id.tx_gamevideo_des);
			// Alpha 130 out of 255 makes the background about half opaque. It is applied once,
			// when the cell is inflated, and recycled cells keep it.
			holder.tx_videoDes.getBackground().setAlpha(130);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mItemVideoEntity = mList.get(position);
		
		// Only the image needs a valid URL; the title is set on every bind, so a recycled row
		// never keeps an old title.
		if (!TextUtils.isEmpty(mItemVideoEntity.getImageUrl())&&mItemVideoEntity.getImageUrl().startsWith("http")) {
			
			MyImgController.m_DisplayImage(mItemVideoEntity.getImageUrl(), holder.iv_videoIcon,false);
		}
		holder.tx_videoDes.setText(mItemVideoEntity.getVideoTitle());

		return convertView;
	}
	public class ViewHolder{
		ImageView iv_videoIcon;
		 TextView tx_videoDes;
	}
}
