/*
 * Binds PresentEntity items to rows that show a present name and a get image. It uses the same
 * inflate-or-recycle ViewHolder scheme as the other list adapters: a new row caches its two child
 * views in its tag, and a recycled row reads them back. Each bind sets the name for the current
 * position. The list is kept by reference and read on every getCount and getView call.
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
import com.bramevo.palmgame.entity.PresentEntity;

import java.util.List;

public class PresentListsLVAdapter extends BaseAdapter {
	
	private static final String TAG = PresentListsLVAdapter.class.getSimpleName();
	private Context ctx;
	private LayoutInflater mInflater;
	private static ViewHolder holder;
	private List<PresentEntity> mList;
	private PresentEntity mPresentEntity;

	
	public PresentListsLVAdapter() {
		super();
	}

	public PresentListsLVAdapter(Context ctx,List<PresentEntity> lists) {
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
		
		// Null means no recycled row is available, so the layout is inflated and its two views are
		// looked up once.
		if(convertView == null)
		{
			holder	=	new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_presentlists, null);
			holder.iv_presentGet = (ImageView) convertView.findViewById(R.id.pre_get);
			holder.tx_presentName = (TextView) convertView.findViewById(R.id.preName);
			//设置Tag
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The entity is read again for each bind, because a recycled row still holds the name from
		// its last position until setText replaces it.
		mPresentEntity	=	mList.get(position);
		
		// set present name
		holder.tx_presentName.setText(mPresentEntity.getPresentName());

		// Keeping the image non-focusable stops it from taking focus away from the ListView row,
		// so row item clicks still arrive.
		holder.iv_presentGet.setFocusable(false);
		holder.iv_presentGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		return convertView;
	}

	public class ViewHolder
	{
		ImageView iv_presentGet;
		TextView tx_presentName;
	}

}
