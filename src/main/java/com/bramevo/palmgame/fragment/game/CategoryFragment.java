/*
 * Shows the game categories in a grid. onCreateView inflates the layout, wires up item clicks and
 * calls queryData, which sends Cfg_Url.GameTypeList through the shared Volley queue. Each reply is
 * decoded with the application key and parsed by Gson into GameTypeEntity objects, and every
 * successful parse gets a fresh adapter. Tapping a cell opens GameTypeDetailActivity with that
 * category's typeId.
 */
package com.bramevo.palmgame.fragment.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.GameTypeEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.adapter.grideview.GameCategoryGridViewAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.GameTypeDetailActivity;
import com.bramevo.palmgame.util.Loger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 游戏分类
 */
public class CategoryFragment extends BaseFragment {
	private static final String TAG=CategoryFragment.class.getSimpleName();

	private GridView mGridView;
	private GameCategoryGridViewAdapter mAdapter;
	/**
	 * Replaced, not appended to, on each successful parse. It stays null until the first one, and
	 * the click listener indexes into it.
	 */
	private List<GameTypeEntity> mTypes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(R.layout.fragment_cate, null);

		mGridView = (GridView) mConentView.findViewById(R.id.cate_lv);

		// While no adapter is set, or the adapter is empty, the grid shows this empty view
		// instead.
		mGridView.setEmptyView(getEmptyView());

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, cast to int, is used as the index into mTypes, so this relies on the
				// adapter's ids matching list positions.
				GameTypeEntity typeEntity= mTypes.get((int) id);
				Intent inent=new Intent(getActivity(),GameTypeDetailActivity.class);
				inent.putExtra("typeId", typeEntity.getTypeId());
				getActivity().startActivity(inent);
			}
		});

		// The fetch runs on every view creation, so the categories are reloaded each time the view
		// is rebuilt.
		queryData();

		return mConentView;
	}

	public void queryData() {
		StringRequest jsonRequest = new MyStringRequest(
				Cfg_Url.GameTypeList,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Loger.d(TAG,"---"+response);

						// If decoding gives an empty string, nothing changes and the current
						// adapter stays on screen.
						String s = RequestHelper.decodeData(response,
								PalmApplication.getEncrypKey());

						if(!TextUtils.isEmpty(s)){
							Gson gson = new Gson();
							try{
							    Type gType = new TypeToken<List<GameTypeEntity>>() {}.getType();
							    mTypes = gson.fromJson(s, gType);

							   // A new adapter is built rather than notifying an old one, because
							   // mTypes now refers to a different list object.
							   mAdapter=new GameCategoryGridViewAdapter(getActivity(), mTypes);
							  mGridView.setAdapter(mAdapter);

							  }catch(Exception e){
								// If parsing fails, the grid keeps whatever adapter it already
								// had.
								return;
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}, getActivity());
		PalmVolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	@Override
	public String getRequestUrl() {
		// Unlike the paged fragments, this URL has no query suffix and never changes.
		return Cfg_Url.GameTypeList;
	}

}
