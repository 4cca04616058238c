/*
 * Runs one keyword search and shows the reply in three stacked lists: games, articles and gift
 * packs. onCreateView gives each list an empty ArrayList and its adapter, wires row taps to open
 * the matching detail activity, then reads the "keyWord" argument and calls doSearch. doSearch
 * builds the URL with the encoded keyword and queues a request. The reply is decoded with the
 * application key and read as a JSON object whose "apps", "articles" and "presents" members are
 * parsed by Gson and appended to the three lists, each followed by a notify on its adapter.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.GameArticleEntity;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.adapter.listview.ArticleListAdapter;
import com.bramevo.palmgame.fragment.adapter.listview.NewestListAdapter;
import com.bramevo.palmgame.fragment.adapter.listview.UniquePresentListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Search_ResultFragment extends BaseFragment {
	private static final String TAG = Search_ResultFragment.class
			.getSimpleName();
	private NewestListAdapter mAdapter0;
	private ArticleListAdapter mAdapter1;
	private UniquePresentListAdapter mAdapter2;
	private MyListView mListView0, mListView1, mListView2;
	private List<GameEntity> datas0;
	private List<GameArticleEntity> datas1;
	private List<PresentEntity> datas2;
	/**
	 * Holds the last URL built by doSearch and returned by getRequestUrl; it stays "" until a
	 * search runs.
	 */
	private String requestUrl = "";
	private LinearLayout scrollLinearLayout;
    private SearchFragLisenter listener=null;
    public Search_ResultFragment(){}
	public Search_ResultFragment(SearchFragLisenter lisenter){
		listener=lisenter;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(R.layout.fragment_search_result, null);
		scrollLinearLayout = (LinearLayout) mConentView
				.findViewById(R.id.scroll_linear);
		scrollLinearLayout.setFocusable(true);
		scrollLinearLayout.setFocusableInTouchMode(true);
		// Moves focus onto the container itself, so that no child view inside it starts out
		// focused.
		scrollLinearLayout.requestFocus();
		mListView0 = (MyListView) mConentView.findViewById(R.id.listView0);
		mListView1 = (MyListView) mConentView.findViewById(R.id.listView1);
		mListView2 = (MyListView) mConentView.findViewById(R.id.listView2);
		// These same list objects go to the adapters and are later filled in place with addAll
		// followed by notifyDataSetChanged.
		datas0 = new ArrayList<GameEntity>();
		datas1 = new ArrayList<GameArticleEntity>();
		datas2 = new ArrayList<PresentEntity>();
		mAdapter0 = new NewestListAdapter(getActivity(), datas0);
		mListView0.setAdapter(mAdapter0);
		mAdapter1 = new ArticleListAdapter(getActivity(), datas1);
		mListView1.setAdapter(mAdapter1);
		mAdapter2 = new UniquePresentListAdapter(getActivity(), datas2);
		mListView2.setAdapter(mAdapter2);
		mListView0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is cast to an index into datas0, which holds only while
				// NewestListAdapter returns the position as the item id; the same applies to the
				// two lists below.
				GameEntity entity = datas0.get((int)id);
				String appId = entity.getAppId();
				Intent intent = new Intent(getActivity(),
						GameDetailActivity.class);
				intent.putExtra("appId", appId);
				getActivity().startActivity(intent);

			}
		});
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The article screen receives its detail URL, title and icon URL as extras, so no
				// further lookup is needed.
				GameArticleEntity entity = datas1.get((int)id);
				String articleUrl = entity.getDetailUrl();
				Intent intent = new Intent(getActivity(),
						ArticleDetailActivity.class);
				intent.putExtra("detailUrl", articleUrl);
				intent.putExtra("title", entity.getTitle());
				intent.putExtra("iconUrl", entity.getIconUrl());

				getActivity().startActivity(intent);

			}
		});
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the gift pack's id is passed; PresentDetailActivity gets everything else
				// from it.
				PresentEntity entity = datas2.get((int)id);
				String presentId = entity.getPresentId();

				Intent intent = new Intent(getActivity(),
						PresentDetailActivity.class);
				intent.putExtra("presentId", presentId);

				getActivity().startActivity(intent);

			}
		});
		// Expects arguments that carry "keyWord", as SearchActivity.toReslut supplies them.
		String keyWord=getArguments().getString("keyWord");		
		doSearch(keyWord);
		return mConentView;
	}

	/**
	 * 搜索
	 */
	private void doSearch(final String keyWord) {
		// The keyword goes through RequestHelper.encode before it is appended as the keywords
		// query parameter, so spaces or non-ASCII text do not break the URL.
		requestUrl = Cfg_Url.SearchResult + "?keywords="
				+ RequestHelper.encode(keyWord);
		Loger.d(TAG, requestUrl);
		StringRequest request = new MyStringRequest(requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						String response = RequestHelper.decodeData(result,
								PalmApplication.getEncrypKey());
						Loger.d(TAG, "---" + response);
						Gson gson = new Gson();
						try {
							// getString throws when a member is missing, and the members are read
							// in the order apps, articles, presents. A reply without "articles"
							// therefore still shows its games, while articles and gift packs stay
							// empty.
							JSONObject jObject = new JSONObject(response);
							String gameStr = jObject.getString("apps");
							// TypeToken keeps the element type for Gson; it is rebuilt for each of
							// the three entity types.
							Type gType = new TypeToken<List<GameEntity>>() {
							}.getType();

							List<GameEntity> list0 = gson.fromJson(gameStr,
									gType);
							// addAll appends, and the lists start empty on each onCreateView, so
							// one search fills them once.
							datas0.addAll(list0);
							mAdapter0.notifyDataSetChanged();
							String articleStr = jObject.getString("articles");
							gType = new TypeToken<List<GameArticleEntity>>() {
							}.getType();
							List<GameArticleEntity> list1 = gson.fromJson(
									articleStr, gType);
							datas1.addAll(list1);
							mAdapter1.notifyDataSetChanged();
							String pStr = jObject.getString("presents");
							gType = new TypeToken<List<PresentEntity>>() {
							}.getType();
							List<PresentEntity> list2 = gson
									.fromJson(pStr, gType);
							datas2.addAll(list2);
							mAdapter2.notifyDataSetChanged();
                            if(list1.size()==0&&list0.size()==0){
                                  list2.size();
                            }
						} catch (Exception e) {
							// The failure is only printed, and the lists keep whatever was added
							// before the exception.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

				}, getActivity());

		// Queued through the shared Volley manager; the listener above runs on the main thread
		// when the reply arrives.
		PalmVolleyManager.getInstance().addToRequestQueue(
				request);
	}

	@Override
	public String getRequestUrl() {
		return requestUrl;
	}

}
