/*
 * Shows the signed-in user's gift packages in a pull-to-refresh list, in one of two kinds chosen
 * at construction: type 1 by default, or type 2 when built as newbie. onCreateView restores the
 * kind from the arguments, sets up the list and adapter over one shared list, and starts the first
 * load. Each pull calls queryData, which moves the inherited query window, builds the request URL
 * with the kind and user id, then decodes and parses the reply. A pull down replaces the list and
 * a pull up appends to it. Failures end the pull and, for pull-up loads, step the window back.
 */
package com.bramevo.palmgame.fragment.game.mypresent;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bramevo.palmgame.entity.MyPresentEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.adapter.MyPresentListAdapter;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyPresentFragment extends BaseFragment {
	/**
	 * 日志
	 */
	private static String TAG = MyPresentFragment.class.getSimpleName();
	
	/**
	 * Last built request URL, returned by getRequestUrl and logged by the response callback; stays
	 * empty until the first queryData.
	 */
	private String requestUrl = "";
	
	/**
	 * listview
	 */
	private PullToRefreshListView listView;
	
	/**
	 * adapter
	 */
	private MyPresentListAdapter mAdapter;
	
	/**
	 * 数据源
	 */
	private List<MyPresentEntity> mListsPresent;
	
	/**
	 * Passed to the adapter; when true it goes with mType 2.
	 */
	private boolean isNewbie = false;
	
	/***
	 * 特权礼包类型为,  1 ; 微新卡类型, 2
	 */
	private int mType = 1;
	
	
	/**
	 * No-argument constructor, which the system uses when it recreates the fragment; the kind
	 * stays 1 unless the arguments restored in onCreateView say otherwise.
	 */
	public MyPresentFragment(){
	
		this.isNewbie = false;
	}
	
	public MyPresentFragment(boolean isNewBie){
		this.isNewbie = isNewBie;
		if(isNewBie){
			this.mType = 2;
		}
		// 系统重建时用无参构造，类型从参数里恢复
		Bundle args = new Bundle();
		args.putBoolean("isNewbie", isNewBie);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Arguments override the field values so that a recreated fragment still asks for type 2;
		// a missing key reads as false and leaves type 1.
		if(getArguments() != null && getArguments().getBoolean("isNewbie")){
			isNewbie = true;
			mType = 2;
		}
	    mConentView = inflater.inflate(R.layout.fragment_my_present, null);
		
		listView = (PullToRefreshListView) mConentView.findViewById(R.id.my_pre_list);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	            	Log.e(TAG, "onPullDownToRefresh");
	            	queryData(true); 
	            }

				@Override
				public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
					Log.e(TAG, "onPullUpToRefresh");
					queryData(false);
				}

	        });
		
		mListsPresent = new ArrayList<MyPresentEntity>();
		
		// The adapter wraps the same list object that the callbacks later clear and fill, so
		// notifyDataSetChanged is enough to show new rows; mListsPresent must not be reassigned
		// after this.
		mAdapter = new MyPresentListAdapter(getActivity(), mListsPresent, isNewbie);
		listView.setEmptyView(getEmptyView());
		listView.setAdapter(mAdapter);
		// First load runs as a pull down: it resets the window and replaces the list.
		queryData(true);
		
		
		return mConentView;
	}
	
	
	private void queryData( final boolean isFirst){
		
		// The dialog is shown before the window moves; the empty, parsed, parse-failure and error
		// paths below each hide it again.
		showProgressDialog();
		
		if(isFirst){
			resetQueryFromAndTo();
		}else{
			addQueryFromAndTo();
		}
		
		//特权礼包列表
		//参数： presentType 礼包类型， 值为1: 正式礼包， 2： 微新卡类型
		//userId
		
		requestUrl = Cfg_Url.MyPresentList + get_Url_endString() + "&presentType=" +
				RequestHelper.encode(""+mType) + "&userId=" +
				RequestHelper.encode(PalmApplication.getPalmUser().getUserId());
		
		// The URL built above carries the kind, for example presentType=2 for a newbie fragment,
		// plus the encoded user id; the activity is the last argument to MyStringRequest.
		StringRequest request = new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Loger.d(TAG, "--url:-" + requestUrl);
				String s = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
				// An empty decoded body hides the dialog and ends the pull; a page pulled up is
				// requested again next time.
				if(TextUtils.isEmpty(s)){
					hiddenProgressDialog();
					listView.onRefreshComplete();
					if(!isFirst){
						backQueryFromAndTo();
					}
				}else{
					Loger.d(TAG, "--response:-" + s);
					Gson gson = new Gson();
					
					try {
						Type gType = new TypeToken<List<MyPresentEntity>>(){}.getType();
						
						List<MyPresentEntity> datas = gson.fromJson(s, gType);
						// A pull down clears the list before adding, so a refresh replaces the
						// rows; a pull up keeps them and appends the next page after them.
						if(isFirst){
							mListsPresent.clear();
						}
						
						mListsPresent.addAll(datas);
						mAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						
						Loger.d(TAG, "-size--" + mListsPresent.size());
						hiddenProgressDialog();
					} catch (Exception e) {
						// 不是列表或为空：结束等待和刷新，退回上一页并提示
						hiddenProgressDialog();
						listView.onRefreshComplete();
						if(!isFirst){
							backQueryFromAndTo();
						}
						Toast.makeText(mConentView.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}, new Response.ErrorListener() {

			// Errors hide the dialog and end the pull; the list stays, a page pulled up is
			// requested again next time.
			@Override
			public void onErrorResponse(VolleyError error) {
				
				Loger.d(TAG, "--error-" + error.getMessage());
				hiddenProgressDialog();
				listView.onRefreshComplete();
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		},getActivity());
	
		try {
			PalmVolleyManager.getInstance().addToRequestQueue(request);
			Loger.d(TAG, "url:" + requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the URL of the most recent query, or an empty string before the first one.
	 */
	@Override
	public String getRequestUrl() {
		return requestUrl;
	}
}
