package com.bramevo.palmgame.fragment.gamearticle;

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
import com.bramevo.palmgame.config.ArticleType;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.GameArticleEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.adapter.listview.ArticleListAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.ArticleDetailActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing game articles of one articleType, with pull down to reload and pull up to load
 * the next page.
 */
public class TrendsFragment extends BaseFragment {
	
	/**
	 * 日志
	 */
	private static String TAG = TrendsFragment.class.getSimpleName();
	
	/**
	 * listview
	 */
	private PullToRefreshListView lv_articles;
	
	/**
	 * adapter
	 */
	private ArticleListAdapter mAdapter;
	
	
	/**列表的数据源*/
	private List<GameArticleEntity>  mListsArticle;
	
	/**
	 * 服务器请求地址
	 */
	private String requestUrl = "";
	/**
	 * Article type sent as articleType; the no-argument constructor uses 1. The typed constructor
	 * also keeps it in the arguments, which the system hands back when it recreates the fragment.
	 */
	private int in_type;
	
	
	public TrendsFragment(){
		super();
		in_type = ArticleType.TRENDS;
	}
	public TrendsFragment( int type){
		super();
		in_type = type;
		Bundle args = new Bundle();
		args.putInt("articleType", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (getArguments() != null) {
			in_type = getArguments().getInt("articleType");
		}
		mConentView = inflater.inflate(R.layout.fragment_trends, null);
		
		lv_articles = (PullToRefreshListView) mConentView.findViewById(R.id.lv_articles);
		
		mListsArticle = new ArrayList<GameArticleEntity>();
		mAdapter = new ArticleListAdapter(getActivity(), mListsArticle);
		lv_articles.setAdapter(mAdapter);
		// BOTH enables pull down and pull up, which map to queryData(true) and queryData(false).
		lv_articles.setMode(PullToRefreshBase.Mode.BOTH);
		lv_articles.setEmptyView(getEmptyView());
		lv_articles.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		
		// id is the row id, cast to an index into mListsArticle; this relies on the adapter
		// returning the position as the id, which also keeps the pull header row from shifting the
		// lookup.
		lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					final long id) {
				
				Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
				GameArticleEntity articleEntity = mListsArticle.get((int)id);
				intent.putExtra("detailUrl", articleEntity.getDetailUrl());
				intent.putExtra("title", articleEntity.getTitle());
				intent.putExtra("iconUrl", articleEntity.getIconUrl());
				getActivity().startActivity(intent);
			}
		});
		
		queryData(true);
		return mConentView;
	}
	
	
	/**
	 * isFirst true resets the paging window and later replaces the rows; false advances the window
	 * and appends.
	 */
	private void queryData(final boolean isFirst){
		
		// This must run before building the URL, because get_Url_endString() supplies the paging
		// range.
		if(isFirst){resetQueryFromAndTo();}else{addQueryFromAndTo();}
		
		/**
		 * 发送请求
		 */
		showProgressDialog();
		
		//应用文章列表appArticleList.ashx
		requestUrl = Cfg_Url.AppArticleList + get_Url_endString()
				+"&articleType="+in_type;
		Loger.d(TAG, "--url:---"+requestUrl+"--");
		StringRequest request = new MyStringRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String s = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
				
				// An empty decoded body closes the dialog and ends the pull.
				if(TextUtils.isEmpty(s)){
					hiddenProgressDialog();
					lv_articles.onRefreshComplete();
				}else{
					Loger.d(TAG, "--response:-" + s);
					Gson gson = new Gson();
					
					try {
						Type gType = new TypeToken<List<GameArticleEntity>>(){}.getType();
						List<GameArticleEntity> list = gson.fromJson(s, gType);
						
						// Clearing happens only after parsing succeeds, so a failed reload leaves
						// the earlier articles visible.
						if(isFirst){
							mListsArticle.clear();
						}
						
						mListsArticle.addAll(list);
						mAdapter.notifyDataSetChanged();
						lv_articles.onRefreshComplete();
						
						Loger.d(TAG, "-size--" + mListsArticle.size());
						hiddenProgressDialog();
					} catch (Exception e) {
						// A parse failure lands here before hiddenProgressDialog, so close the
						// dialog and end the pull here.
						e.printStackTrace();
						hiddenProgressDialog();
						lv_articles.onRefreshComplete();
					}
				}
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
				// Network errors close the dialog and end the pull; the window moved forward by
				// addQueryFromAndTo steps back, so the next pull up asks for the same page.
				Loger.d(TAG, "--error-" + error.getMessage());
				hiddenProgressDialog();
				lv_articles.onRefreshComplete();
				if(!isFirst){
					backQueryFromAndTo();
				}
			}
		}, getActivity());
	
		try {
			PalmVolleyManager.getInstance().addToRequestQueue(request);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public String getRequestUrl() {

		return requestUrl;
	}
}
