/*
 * Shows a pull-to-refresh list of games for one category whose id arrives in the launching
 * intent's "typeId" extra. onCreate binds NewestListAdapter to the shared mGameLists, so the
 * adapter displays whatever the network callback writes into that list. Each pull calls
 * requestData: pull-down passes true (first page, replaces the list) and pull-up passes false
 * (next page, appended). requestData builds the URL, queues it on PalmVolleyManager, then decodes
 * the reply with the application key and parses it with Gson. Tapping a row opens
 * GameDetailActivity for that game's appId.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.bramevo.palmgame.fragment.adapter.listview.NewestListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GameTypeDetailActivity extends PalmBaseActivity implements View.OnClickListener {
	protected static final String TAG = GameTypeDetailActivity.class
			.getSimpleName();
	private PullToRefreshListView mListView;
	private NewestListAdapter mAdapter;
	private List<GameEntity> mGameLists;
	private String requestUrl = "";
	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	private String typeId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gametype_detail);
		// typeId is used both as the screen title and as the typeId query value, so both depend on
		// this extra.
		typeId = getIntent().getStringExtra("typeId");
		initTopView();
		mListView = (PullToRefreshListView) findViewById(R.id.newest_lv);
		mGameLists = new ArrayList<GameEntity>();
		mAdapter = new NewestListAdapter(this, mGameLists, false);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(getEmptyView());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's id, not its position, indexes mGameLists, so the adapter's item ids
				// must match list indices.
				GameEntity entity = mGameLists.get((int) id);
				String appId = entity.getAppId();
				Intent intent = new Intent(GameTypeDetailActivity.this,
						GameDetailActivity.class);
				intent.putExtra("appId", appId);
				startActivity(intent);
			}

		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				requestData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				requestData(false);
			}
		});
		// Initial load runs as a first-page request, so the list starts from a reset query window.
		requestData(true);
	}

	/**
	 * isFirst picks resetQueryFromAndTo or addQueryFromAndTo from the base class; both run before
	 * url_endString is read, so the URL uses the updated window.
	 */
	private void requestData(final boolean isFirst) {
		if (isFirst) {
			resetQueryFromAndTo();
		} else {
			addQueryFromAndTo();
		}
		// The URL is rebuilt on every call and kept in requestUrl, which getRequestUrl returns.
		requestUrl = Cfg_Url.TypeAppList + url_endString + "&typeId="
				+ RequestHelper.encode(typeId);
		Loger.d(TAG, requestUrl);
		StringRequest request = new MyStringRequest(requestUrl,
				new Response.Listener<String>() {
					// Holds the page most recently parsed by this listener; the listener is
					// created anew for every request.
					private List<GameEntity> GameLists;

					@Override
					public void onResponse(String response) {
						String s = RequestHelper.decodeData(response,
								PalmApplication.getEncrypKey());
						Loger.d(TAG, "---" + s);
						Gson gson = new Gson();
						try {
							Type gType = new TypeToken<List<GameEntity>>() {
							}.getType();
							GameLists = gson.fromJson(s, gType);
							// Clearing only happens after fromJson has returned, so a reply that
							// fails to parse keeps the old rows. A first-page reply replaces the
							// list and a later page is appended.
							if (isFirst) {
								mGameLists.clear();
							}
							mGameLists.addAll(GameLists);
							mAdapter.notifyDataSetChanged();
							// Ends the pull spinner; the catch branch and the error listener also
							// call it, so a refresh never stays stuck.
							mListView.onRefreshComplete();
						} catch (Exception e) {
							// 回复解不开或为空（列表可能已清空）：通知列表，结束刷新并提示
							mAdapter.notifyDataSetChanged();
							mListView.onRefreshComplete();
							Toast.makeText(GameTypeDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the list is left unchanged and no message is shown;
						// only the spinner stops.
						mListView.onRefreshComplete();
					}
				}, this);
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * The title shows the raw typeId, and the right-hand button is hidden but keeps its space in
	 * the layout.
	 */
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(typeId);
		topBack.setOnClickListener(this);
		top_rightImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the last URL built by requestData, or "" before the first request.
	 */
	@Override
	public String getRequestUrl() {
		return requestUrl;
	}
}
