/*
 * Lists H5 games in a pull-to-refresh list that pages in both directions. The first load in
 * onCreateView and a pull down call requestData(true) to start over; a pull up calls
 * requestData(false) for the next page. requestData adjusts the paging state inherited from
 * BaseFragment, builds the URL from Cfg_Url.H5GameList plus get_Url_endString(), and queues the
 * request. The decoded, Gson-parsed results replace or extend mGameLists, which the adapter
 * shares, and every outcome ends the refresh indicator. Tapping a row opens H5GamePlayActivity
 * with the game's name, web URL, icon and short intro.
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
import com.bramevo.palmgame.entity.H5GameEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.adapter.listview.H5GameListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.H5GamePlayActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * H5游戏
 */
public class H5GameFragment extends BaseFragment {
	protected static final String TAG=H5GameFragment.class.getSimpleName();
	/**
	 * Holds the URL built by the latest requestData call and is what getRequestUrl reports; it is
	 * empty until the first request.
	 */
	private String requestUrl="";

	private PullToRefreshListView mListView;
	private H5GameListAdapter mAdapter;
	/**
	 * This same list instance is handed to the adapter, so it is only ever cleared and appended
	 * to, never reassigned.
	 */
	private List<H5GameEntity> mGameLists;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(R.layout.fragment_newest, null);
		mListView = (PullToRefreshListView) mConentView
				.findViewById(R.id.newest_lv);

		mGameLists = new ArrayList<H5GameEntity>();

		mAdapter = new H5GameListAdapter(getActivity(), mGameLists);

		mListView.setAdapter(mAdapter);
		// BOTH turns on the pull-down and the pull-up gestures that drive the two callbacks below.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes by row id, not by position. The extra key shreTitle carries the game's
				// short intro.
				H5GameEntity entity=mGameLists.get((int) id);
				Intent intent = new Intent(getActivity(), H5GamePlayActivity.class); 
				intent.putExtra("gameName", entity.getAppName());
				intent.putExtra("detailUrl", entity.getWebUrl());
				intent.putExtra("iconUrl", entity.getIconUrl());
				intent.putExtra("shreTitle", entity.getShortIntro());
				getActivity().startActivity(intent);
			}
		});

		requestData(true);

		return mConentView;
	}

	private void requestData(final boolean isFirst) {

		// The paging state is changed before get_Url_endString() is read, so the URL already
		// reflects the reset or the next step.
		if(isFirst){
			resetQueryFromAndTo();
		}else{
			addQueryFromAndTo();
		}

		requestUrl=Cfg_Url.H5GameList+ get_Url_endString();

		Loger.d(TAG, requestUrl);

		// isFirst is final, so both callbacks see the value that belonged to this particular
		// request even if another request starts meanwhile.
		StringRequest request=new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Loger.d(TAG,response.toString());

				String s=RequestHelper.decodeData(response, PalmApplication.getEncrypKey());

				if(!TextUtils.isEmpty(s)){
					Gson gson = new Gson(); 

					try{
						Type gType = new TypeToken<List<H5GameEntity>>() {}.getType();
						List<H5GameEntity> temList = gson.fromJson(s, gType);
						// Only a full refresh clears the list; a page append keeps earlier rows.
						// For example, a first load of N rows followed by a pull-up that returns M
						// rows shows N+M.
						if(isFirst){
							mGameLists.clear();	
						}
						mGameLists.addAll(temList);
						mAdapter.notifyDataSetChanged();
						// The refresh is completed only after the rows are in place, and the
						// return then skips the failure path below.
						mListView.onRefreshComplete();
						return;
					} catch (Exception e) {
						// A Gson syntax error or a null parse result, which makes addAll throw,
						// both end up here and fall through to the failure path.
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
				// Matches the failed-parse branch, so every pull-up that adds no rows is paired
				// with a backQueryFromAndTo call.
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		},getActivity());
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}


	@Override
	public String getRequestUrl() {
		// Returns the URL of the latest request, including its query suffix.
		return requestUrl;
	}

}
