/*
 * Shows a pull-to-refresh grid of videos loaded page by page from the server, and opens a player
 * for a tapped video. onCreateView queues the first request and sets up the grid. Pull down calls
 * queryData with true and pull up calls it with false; queryData moves the base class query range,
 * builds the URL and queues a Volley request. The response listener decodes the text and parses it
 * with Gson into mVideos, which the adapter shares, then refreshes the grid.
 */
package com.bramevo.palmgame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.VideoEntity;
import com.bramevo.palmgame.fragment.adapter.grideview.VideoGridViewAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.PlayVideoActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表的Fragment
 */
public class VideoFragment extends BaseFragment {
	protected static final String TAG=VideoFragment.class.getSimpleName();
	private PullToRefreshGridView gridView;
	private VideoGridViewAdapter mAdapter;
	private List<VideoEntity> mVideos;

	/**
	 * Holds the last URL built by queryData; getRequestUrl returns it, and it stays empty until
	 * the first query.
	 */
	private String requestUrl="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(
				R.layout.fragment_video, null);
		showProgressDialog();//显示ProgressDialog
		//获取数据，并显示
		queryData(true);
		
		gridView = (PullToRefreshGridView) mConentView.findViewById(R.id.lv_video);
		mVideos=new ArrayList<VideoEntity>();
		// The adapter holds this same list, so adding to mVideos and then calling
		// notifyDataSetChanged is enough to show new items.
		mAdapter=new VideoGridViewAdapter(getActivity(),mVideos);
		gridView.setAdapter(mAdapter);
		// BOTH enables pull down, which reloads from the first page, and pull up, which loads the
		// next page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setEmptyView(getEmptyView());
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				queryData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				queryData(false);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Loger.d(TAG, "itemClick_"+id);
				Intent intent=new Intent(getActivity(),PlayVideoActivity.class);
				Bundle bundle=new Bundle();
				// id equals the position because VideoGridViewAdapter.getItemId returns the
				// position. The title and detail URL go in a Bundle and the icon URL is put on the
				// Intent directly; all three end up as Intent extras.
				bundle.putString("videoTitle", mVideos.get((int) id).getVideoTitle());
				bundle.putString("detailUrl", mVideos.get((int) id).getDetailUrl());
				intent.putExtra("iconUrl", mVideos.get((int) id).getImageUrl());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		return mConentView;
	}
	/**
	 * 获取数据，并显示界面
	 */
	private void queryData(final boolean isFirst) {
		// When isFirst is true, the range restarts so the reply replaces the list; when false, the
		// range moves to the next page so the reply is appended.
		if (isFirst) {
			// 重置查询开始页数及尾页数
			resetQueryFromAndTo();
		}
		else {
			// 设置查询开始\末尾页数  +1
			addQueryFromAndTo();
		}
		
		// The query is the video list URL followed by the range suffix built by the base class, so
		// the range must be updated before this line.
		requestUrl=Cfg_Url.AppVideoList+get_Url_endString();
		StringRequest request = new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String responseData) {
				Loger.d(TAG, "---"+responseData);
				String json= RequestHelper.decodeData(responseData, PalmApplication.getEncrypKey());
				// Empty decoded data hides the dialog and ends the pull.
				if (TextUtils.isEmpty(json)) {
					hiddenProgressDialog();
					gridView.onRefreshComplete();
				}else {
					
					Gson gson=new Gson();
					try {
						Type gType=new TypeToken<List<VideoEntity>>(){}.getType();
						List<VideoEntity> newVideos=gson.fromJson(json, gType);
						// The list is cleared only after a successful parse, so the old items stay
						// on screen if a reload's reply cannot be parsed. For example, a
						// first-page reply of 12 videos replaces the list, while a next-page reply
						// of 12 grows 24 items to 36.
						if(isFirst)mVideos.clear();
						hiddenProgressDialog();
						mVideos.addAll(newVideos);
						mAdapter.notifyDataSetChanged();
						gridView.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
						hiddenProgressDialog();
						gridView.onRefreshComplete();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Failure keeps the current list; the range advanced by a failed pull up is rolled
				// back, so the next pull up asks for the same page again.
				hiddenProgressDialog();//隐藏ProgressDialog
				gridView.onRefreshComplete();
				if (!isFirst) {
					backQueryFromAndTo();
				}
				if (volleyError!=null) {
					Loger.e(TAG, "error");
				}
			}
		}, getActivity());
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}
	@Override
	public String getRequestUrl() {
		return requestUrl;
	}


}
