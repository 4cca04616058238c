/*
 * List adapter that binds each MyPresentEntity to a row showing its name and its code; the label
 * in front of the code depends on the newbie flag given at construction.
 */
package com.bramevo.palmgame.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.MyPresentEntity;

import java.util.List;

/**
 * 我的礼包列表：每行礼包名和礼包码（新手卡为卡号）
 */
public class MyPresentListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MyPresentEntity> mList;
	private boolean isNewbie;

	public MyPresentListAdapter(Context ctx, List<MyPresentEntity> lists, boolean isNewbie) {
		// The list is kept by reference, so changes to it appear after notifyDataSetChanged.
		this.mList = lists;
		this.isNewbie = isNewbie;
		this.mInflater = LayoutInflater.from(ctx);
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; otherwise the old row's text
		// views are overwritten.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_item_mypresent, null);
		}
		MyPresentEntity entity = mList.get(position);
		((TextView) convertView.findViewById(R.id.mypresent_name)).setText(entity.getPresentName());
		((TextView) convertView.findViewById(R.id.mypresent_code))
				.setText((isNewbie ? "卡号：" : "礼包码：") + entity.getCode());
		return convertView;
	}
}
