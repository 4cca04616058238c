/*
 * Lists gift packages in a pull-to-refresh list from one of two server endpoints: the
 * unique-present list by default, or the newbie card list when the fragment is built with true.
 * The choice is kept in the arguments and reapplied in onCreateView, which wires the adapter, item
 * clicks and pull listeners, then starts the first load. queryData moves the inherited query
 * window and requests baseUrl plus the inherited URL suffix. It decodes the reply and parses a
 * JSON array into the shared list, replacing the list on a pull down and appending to it on a pull
 * up. Tapping a row opens the detail screen for that package's id.
 */
package com.bramevo.palmgame.fragment.present;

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
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.adapter.listview.UniquePresentListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.PresentDetailActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UniquePresentFragment extends BaseFragment {

	private PullToRefreshListView mListView;
	private UniquePresentListAdapter mListAdapter;
	/**
	 * This initial list is replaced in onCreateView; the adapter, the click handler and the
	 * callbacks all share the list created there.
	 */
	private List<PresentEntity> mPresents = new ArrayList<PresentEntity>();

	/**
	 * True selects the newbie card endpoint; for a recreated fragment, only the argument read in
	 * onCreateView can turn it on.
	 */
	private boolean isFrsherCard = false;
	/**
	 * Endpoint without the query suffix; queryData appends get_Url_endString to it.
	 */
	private String baseUrl = Cfg_Url.UniquePresentList;
	private String requestUrl = "";
	private final String TAG = UniquePresentFragment.class.getSimpleName();
	
	
	public UniquePresentFragment(){
		super();
		
		isFrsherCard = false;
	}
	
	/**
	 * With true, builds the newbie card variant; with false it acts like the no-argument
	 * constructor, except that it also stores false in the arguments.
	 */
	public UniquePresentFragment( boolean isFresherCard){
		
		super();
		
		this.isFrsherCard = isFresherCard;
		// Kept in the arguments too: the system recreates the fragment with the no-argument
		// constructor and hands the arguments back.
		Bundle args = new Bundle();
		args.putBoolean("isFresherCard", isFresherCard);
		setArguments(args);
		if(isFresherCard){
			
			baseUrl = Cfg_Url.NewBieCardList;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A missing bundle or key leaves the defaults: the unique-present endpoint and
		// isFrsherCard false.
		if(getArguments() != null && getArguments().getBoolean("isFresherCard")){
			isFrsherCard = true;
			baseUrl = Cfg_Url.NewBieCardList;
		}
		mConentView = inflater.inflate(R.layout.fragment_exclusive_giftbag,
				null);

		mListView = (PullToRefreshListView) mConentView.findViewById(R.id.listView1);

		// Each created view gets a new list, so a rebuilt view starts empty until its first load.
		mPresents = new ArrayList<PresentEntity>();

		mListAdapter = new UniquePresentListAdapter(getActivity(), mPresents);
		mListView.setAdapter(mListAdapter);

		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(getEmptyView());
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Intent intent = new Intent(getActivity(), PresentDetailActivity.class);
				// id is treated as the list index; the lookup relies on the adapter's getItemId
				// returning the position.
				intent.putExtra("presentId", mPresents.get((int)id).getPresentId());
				
				getActivity().startActivity(intent);
				
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

		// Starts the first load as a pull down; the dialog is shown after the request is queued,
		// and the empty, non-empty and error callbacks each hide it.
		queryData(true);
		showProgressDialog();
		
		return mConentView;
	}

	
	/**
	 * 网络请求数据
	 */
	private void queryData( final boolean isFirst){
		
		// A pull down resets the window and a pull up advances it to the next page, both before
		// get_Url_endString is read for the URL.
		if(isFirst){resetQueryFromAndTo();}else {addQueryFromAndTo();}
		
		requestUrl = baseUrl + get_Url_endString();
		
		StringRequest request = new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String json = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
				if(TextUtils.isEmpty(json)){
					hiddenProgressDialog();
					mListView.onRefreshComplete();
				}else{
					Loger.d(TAG,"---" + json);
					// The dialog is hidden as soon as a non-empty body arrives and before parsing,
					// so the parse-failure branch below only has to end the pull.
					hiddenProgressDialog();
					Gson gson = new Gson();
					
					try {
						Type gType = new TypeToken<List<PresentEntity>>(){}.getType();
						
						List<PresentEntity> temList = gson.fromJson(json, gType);
						// A pull down clears the list first so a refresh replaces the rows; a pull
						// up appends the parsed page after the existing ones.
						if(isFirst){
							mPresents.clear();
						}
						
						mPresents.addAll(temList);
						mListAdapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
					} catch (Exception e) {
						mListView.onRefreshComplete();
					}
				}
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hiddenProgressDialog();
				mListView.onRefreshComplete();
				// 上拉失败时退回上一页，下次上拉还取这一页
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		},getActivity());
		
		// Queues the request; the outcome arrives through the response and error listeners above.
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}

	
	/**
	 * Returns the last built URL, which is baseUrl plus the suffix, or an empty string before any
	 * query.
	 */
	@Override
	public String getRequestUrl() {
		
		return requestUrl;
	}
}
