/*
 * Shows hot search keywords fetched from the server and turns a tap into a search. onCreateView
 * inflates the list, attaches an empty view and starts queryData. The reply is decoded with the
 * application key, parsed by Gson as a JSON array of strings and bound through an ArrayAdapter. A
 * tapped keyword is handed to the SearchFragLisenter given at construction. Decoding or parsing
 * failures end in a network-error toast, and Volley errors are ignored.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.List;

public class Search_HotWordsFragment extends BaseFragment {
	private ListView mListView0;
    private static final String TAG=Search_HotWordsFragment.class.getSimpleName();
    protected List<String> mHotKeyWords;
    protected ArrayAdapter<String> adapter;
    private List<GameEntity> datas0;
    private SearchFragLisenter listener;
    /**
     * Leaves listener null; only the one-argument constructor sets it.
     */
    public Search_HotWordsFragment(){
    	
    }
    public Search_HotWordsFragment(SearchFragLisenter lisenter){
    	listener = lisenter;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		mConentView = inflater.inflate(R.layout.fragment_search, null);
		mListView0=(ListView)mConentView.findViewById(R.id.listview_hotword);
		// The empty view shows until the request below fills the adapter, and also stays up if the
		// reply never parses.
		mListView0.setEmptyView(getEmptyView());
		mListView0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ArrayAdapter returns the position as the item id, so the id indexes mHotKeyWords
				// directly: the third row gives id 2 and mHotKeyWords.get(2).
				listener.toReslut(mHotKeyWords.get((int) id));
				
			}
		});
		// Runs on every view creation, so the list is fetched again each time this fragment is
		// shown.
		queryData();
		return mConentView;
	}

	@Override
	public String getRequestUrl() {
		return Cfg_Url.HotKeywordsList;
	}
	private void queryData(){
		StringRequest request = new MyStringRequest(Cfg_Url.HotKeywordsList, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				Loger.d(TAG, "---" + result);
				// The body is decoded with PalmApplication's key before Gson reads it; a reply
				// that skipped this step would fail to parse.
				String response = RequestHelper.decodeData(result, PalmApplication.getEncrypKey());
				Gson gson = new Gson();
				try {
					// The anonymous TypeToken subclass keeps the List<String> element type at
					// runtime, which Gson needs in order to build a typed list.
					Type gType = new TypeToken<List<String>>() {}.getType();
					mHotKeyWords=gson.fromJson(response, gType);
					if (mHotKeyWords == null) {// 空回复：列表不能用 null
						// Throwing sends an empty reply into the same catch as malformed JSON, so
						// both end in the toast and no adapter is built over null.
						throw new JsonSyntaxException("empty reply");
					}
					// The adapter wraps mHotKeyWords itself and puts each string into textView1 of
					// the row layout, which keeps row indexes and list indexes the same.
					adapter=new ArrayAdapter<String>(getActivity(),
							R.layout.listview_item_hotwords,
							R.id.textView1,
							mHotKeyWords);
					mListView0.setAdapter(adapter);
					
				} catch (Exception e) {
					// The catch also covers exceptions from building the adapter.
					if (getActivity() != null) {// 页面已离开时不提示
						Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}

		},getActivity());

		// Volley runs the request off the main thread and delivers onResponse on the main thread,
		// where touching the ListView is allowed.
		PalmVolleyManager.getInstance().addToRequestQueue(
				request);
		
	}
}
