/*
 * Binds a list of GameArticleEntity items to ListView rows. Each row shows a title, a publish time
 * after a localized label, and an icon loaded through MyImgController. The ListView calls getCount
 * to size the list and getView for each visible position. getView either inflates a new row and
 * caches its child views in a ViewHolder stored as the row's tag, or reuses a recycled row and
 * reads that holder back. The list passed to the constructor is kept by reference, so its current
 * size and contents are read on every call.
 */
package com.bramevo.palmgame.fragment.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.GameArticleEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	private static final String TAG = ArticleListAdapter.class.getSimpleName();
	private Context ctx;
	private LayoutInflater mInflater;
	private static ViewHolder holder;
	private List<GameArticleEntity> mList;
	private GameArticleEntity mArticleEntity;

	
	public ArticleListAdapter() {
		super();
	}

	
	public ArticleListAdapter(Context ctx,List<GameArticleEntity> lists) {
		mList = lists;
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(this.ctx);
		
	}	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null convertView means the ListView has no recycled row to offer, so the layout is
		// inflated and findViewById runs only here, once per inflated row.
		if(convertView == null)
		{
			holder	=	new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_gamearticle, null);
			holder.iv_articleIcon = (ImageView) convertView.findViewById(R.id.article_icon);
			holder.tx_articleTime = (TextView) convertView.findViewById(R.id.article_time);
			holder.tx_articleTitle = (TextView) convertView.findViewById(R.id.article_title);
			
			// 设置Tag
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		mArticleEntity	=	mList.get(position);
		
		// set article title
		holder.tx_articleTitle.setText(mArticleEntity.getTitle());
		// The label and the time are joined with one space, e.g. label "Published" and time
		// "today" give "Published today".
		holder.tx_articleTime.setText(ctx.getString(R.string.publish_time) + " "  + mArticleEntity.getTime());
		// Only URLs beginning with "http" go to the image loader; other URLs leave the icon view
		// as it was, and a null URL throws NullPointerException at this check.
		if (mArticleEntity.getIconUrl().startsWith("http")) {
         // set article icon
        MyImgController.m_DisplayImage(mArticleEntity.getIconUrl(), holder.iv_articleIcon);
		}
		if (holder == null) {
			Loger.i("udp", "isnull");
		}
		return convertView;
		
	}


	public class ViewHolder
	{
		ImageView iv_articleIcon;
		TextView tx_articleTitle;
		TextView tx_articleTime;
	}

	

}
