/*
 * Lists the newest games in a pull-to-refresh list that supports both a full reload and
 * page-by-page loading. onCreateView wires the list and adapter to one shared mGameLists and loads
 * the first page. Pull down reloads through requestData(true), and pull up appends through
 * requestData(false). requestData steps the inherited paging state, then appends
 * get_Url_endString() to Cfg_Url.NewGameList and queues the request on PalmVolleyManager. Replies
 * are decoded with the application key and parsed into GameEntity objects. Tapping a row opens
 * GameDetailActivity with the game's appId.
 */
package com.bramevo.palmgame.fragment.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.adapter.listview.NewestListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.GameDetailActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新游戏
 */
public class NewestFragment extends BaseFragment {
	protected static final String TAG = NewestFragment.class.getSimpleName();
	
	private PullToRefreshListView mListView;
	private NewestListAdapter mAdapter;
	private List<GameEntity> mGameLists;
	/**
	 * The latest URL built in requestData, which getRequestUrl exposes; empty before the first
	 * request.
	 */
	private String requestUrl="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(R.layout.fragment_newest, null);
		mListView = (PullToRefreshListView) mConentView
				.findViewById(R.id.newest_lv);

		// Created once per view and shared with the adapter, so notifyDataSetChanged alone is
		// enough to show changes.
		mGameLists = new ArrayList<GameEntity>();

		mAdapter = new NewestListAdapter(getActivity(), mGameLists);
		mListView.setAdapter(mAdapter);
		// Both gesture directions are enabled, one per callback of the listener below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		mListView.setEmptyView(getEmptyView());

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");

				requestData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");

				requestData(false);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
		            // The row id, cast to int, is taken as the index into mGameLists rather than
		            // the position argument.
		            GameEntity entity = mGameLists.get((int) id);
					String appId = entity.getAppId();
					Intent intent = new Intent(getActivity(),
							GameDetailActivity.class);
					intent.putExtra("appId", appId);
					getActivity().startActivity(intent);
			}
		});

		// The first page loads as soon as the view is created, through the same reset path a
		// pull-down uses.
		requestData(true);

		return mConentView;
	}

	private void requestData(final boolean isFirst) {
			
		// The reset or step has to happen before the URL is built, since get_Url_endString() reads
		// the paging state.
		if(isFirst){
			resetQueryFromAndTo();
		}else{
			addQueryFromAndTo();
		}

		requestUrl=Cfg_Url.NewGameList+ get_Url_endString();

		Loger.d(TAG, requestUrl);
		StringRequest request =new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Loger.d(TAG,response.toString());

				// The response is decoded before parsing; an empty result skips straight to the
				// failure path.
				String s=RequestHelper.decodeData(response, PalmApplication.getEncrypKey());

				Gson gson = new Gson();

				if(!TextUtils.isEmpty(s)){
					
					try {
						Type gType = new TypeToken<List<GameEntity>>() {}.getType();
						List<GameEntity> temList = gson.fromJson(s, gType);
						// A pull-down replaces the rows while a pull-up adds to them, e.g. 10 rows
						// plus a returned page of 10 gives 20.
						if(isFirst){
							mGameLists.clear();	
						}
						mGameLists.addAll(temList);
						mAdapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
						// On success the return skips the rollback below, so the paging step taken
						// for this request is kept.
						return;
					} catch (Exception e) {
						// A malformed payload, or a null list from Gson making addAll throw,
						// leaves the rows as they were.
						e.printStackTrace();
					}
				}
				// 空数据或解析失败：结束刷新；上拉的这一页没有取到，退回上一页
				mListView.onRefreshComplete();
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Loger.d(TAG,"error");
				mListView.onRefreshComplete();
				// A failed pull-up undoes its paging step, just as the empty-result branch does.
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		},null);
		
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}

	@Override
	public String getRequestUrl() {
		// Reports the URL of the latest request, query suffix included.
		return requestUrl;
	}

	
}
