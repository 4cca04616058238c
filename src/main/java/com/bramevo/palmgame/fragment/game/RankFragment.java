/*
 * Shows ranked games in a pull-to-refresh list. The data is not loaded in onCreateView; onResume
 * calls requestData(true), so the list is reloaded from its first page every time the fragment
 * resumes. Pull down reloads and pull up appends the next page, with requestData stepping the
 * inherited paging state and building the URL from Cfg_Url.RankAppList plus get_Url_endString().
 * Decoded replies are parsed into GameEntity rows held in one list shared with RankListAdapter.
 * Network errors also show a short toast, and tapping a row opens GameDetailActivity with the
 * game's appId.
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
import android.widget.Toast;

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
import com.bramevo.palmgame.fragment.adapter.listview.RankListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.GameDetailActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行游戏,每次 onResume 时重新加载
 */
public class RankFragment extends BaseFragment {
	private static final String TAG=RankFragment.class.getSimpleName();

	private PullToRefreshListView mListView;
	private RankListAdapter mAdapter;
	private List<GameEntity> mGameLists;
	/**
	 * Set by each requestData call and returned by getRequestUrl; empty until the first resume.
	 */
	private String requestUrl="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(R.layout.fragment_newest, null);
		mListView = (PullToRefreshListView) mConentView.findViewById(R.id.newest_lv);
		// The empty view is attached before any data arrives, so it covers the period before the
		// first response.
		mListView.setEmptyView(getEmptyView());
		
		// This list instance is shared with the adapter for the fragment's whole view lifetime; it
		// is only cleared or appended to.
		mGameLists = new ArrayList<GameEntity>();

		mAdapter = new RankListAdapter(getActivity(), mGameLists,true);
		mListView.setAdapter(mAdapter);

		// Unlike the other list fragments, no mode is set here, so the library's default decides
		// which of these callbacks can fire.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// Uses the row id, cast to int, as the list index.
				GameEntity info = mGameLists.get((int) id);
				String appId = info.getAppId();
				Intent intent = new Intent(getActivity(), GameDetailActivity.class);
				intent.putExtra("appId", appId);
				getActivity().startActivity(intent);
			}
		});

		return mConentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starting from the first page on every resume replaces any pages appended earlier with a
		// fresh first page.
		requestData(true);
	}

	private void requestData(final boolean isFirst) {
		// This must come first, because get_Url_endString() below builds its suffix from the
		// paging state.
		if(isFirst){
			resetQueryFromAndTo();
		}else{
			addQueryFromAndTo();
		}

		requestUrl=Cfg_Url.RankAppList+ get_Url_endString();

		Loger.d(TAG, requestUrl);

		StringRequest request= new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Loger.d("request", "---"+response);

				String s=RequestHelper.decodeData(response, PalmApplication.getEncrypKey());

				Gson gson = new Gson();

				if(!TextUtils.isEmpty(s)){
					try {
						Type gType = new TypeToken<List<GameEntity>>() {}.getType();
						List<GameEntity> temList = gson.fromJson(s, gType);
						// A reload clears the old rows first; a pull-up keeps them and appends the
						// new page after them.
						if(isFirst){
							mGameLists.clear();	
						}
						mGameLists.addAll(temList);
						mAdapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
						// The return keeps the paging step and skips the rollback that follows.
						return;
					} catch (Exception e) {
						// A parse or addAll failure leaves the list unchanged.
					}
				}
				// 空数据或解析失败：结束刷新；上拉的这一页没有取到，退回上一页
				mListView.onRefreshComplete();
				// An empty or unparsable page counts as not loaded, so a pull-up gives back its
				// paging step.
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Ends the refresh and rolls back a failed pull-up in the same way as the
				// empty-data branch.
				mListView.onRefreshComplete();
				if(!isFirst){
					backQueryFromAndTo();
				}
				// mConentView supplies the context for the toast, so this runs only while the view
				// exists.
				Toast.makeText(mConentView.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		},getActivity());
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}

	@Override
	public String getRequestUrl() {
		// Returns the URL of the latest request, including its paging suffix.
		return requestUrl;
	}

}
