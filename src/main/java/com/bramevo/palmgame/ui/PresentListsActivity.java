/*
 * Lists the gift packages for one game and opens the detail screen for the tapped one. onCreate
 * reads the game id from the Intent, binds an adapter to presentList and calls queryData.
 * queryData decodes the reply with the app key, parses it with Gson and appends the result to that
 * same list before notifying the adapter. Taps pass only the gift id, so the detail screen falls
 * back to its default gift-code title.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.fragment.adapter.listview.PresentListsLVAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description :礼包列表界面
 * @ComponentName :PresentListsActivity
 * 
 */

public class PresentListsActivity extends PalmBaseActivity implements
		View.OnClickListener {
	private static final String TAG = PresentListsActivity.class
			.getSimpleName();
	PullToRefreshListView listView;
	private String requestUrl = "";
	private PresentEntity mPresentEntity;
	/**
	 * The adapter holds this same list object, so rows appear by filling it in place and then
	 * calling notifyDataSetChanged.
	 */
	private List<PresentEntity> presentList;
	private PresentListsLVAdapter mAdapter;

	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	/**
	 * Filled from the appId extra and sent, encoded, as the only query parameter of the list
	 * request.
	 */
	String appId = ""; // 游戏Id

	private String presentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamepresent_lists);

		initTopView();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		appId = getIntent().getStringExtra("appId");
		Loger.d(TAG, "appId:" + appId);

		presentList = new ArrayList<PresentEntity>();
		mAdapter = new PresentListsLVAdapter(PresentListsActivity.this,
				presentList);
		listView.setAdapter(mAdapter);

		// The empty view shows whenever the list has no rows, which includes the time before the
		// reply arrives.
		listView.setEmptyView(getEmptyView());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PresentListsActivity.this,
						PresentDetailActivity.class);
				// The item id is used as the index into presentList, so this relies on the adapter
				// reporting each row's list index as its id.
				intent.putExtra("presentId", presentList.get((int) id)
						.getPresentId());
				startActivity(intent);
			}
		});

		queryData();
	}

	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		// 分享
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(getString(R.string.present_lists));
		topBack.setOnClickListener(this);
		top_rightImg.setOnClickListener(this);
		top_rightImg.setImageResource(R.drawable.top_share);
		// The share button is hidden but still takes up its space; onClick has no case for it.
		top_rightImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; other clicks fall through and do nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}

	}

	private void queryData() {
		showProgressDialog();
		requestUrl = Cfg_Url.GamePresentList + "?appId=" + RequestHelper.encode(appId);

		StringRequest request = new MyStringRequest(requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String decodeData = RequestHelper.decodeData(response,
								PalmApplication.getEncrypKey());
						Loger.d(TAG, decodeData);
						// Hidden before parsing, so the dialog goes away whatever the reply holds.
						hiddenProgressDialog();
						Gson gson = new Gson();
						Type gType = new TypeToken<List<PresentEntity>>() {
						}.getType();
						List<PresentEntity> temps = gson.fromJson(decodeData,
								gType);
						// A null parse leaves the list as it was. Results are appended, not
						// swapped in, so a second call would add its rows after the first call's
						// rows.
						if (temps != null) {// 空回复解析为 null
							presentList.addAll(temps);
						}
						mAdapter.notifyDataSetChanged();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hiddenProgressDialog();
					}
				}, PresentListsActivity.this);
		try {
			PalmVolleyManager.getInstance().addToRequestQueue(request);
			Loger.d(TAG, "url:" + requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the list query URL, or an empty string if queryData has not built one yet.
	 */
	@Override
	public String getRequestUrl() {
		return requestUrl;
	}
}
