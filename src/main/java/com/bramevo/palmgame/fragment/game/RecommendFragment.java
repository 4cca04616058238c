/*
 * Builds a recommendation screen with an auto-advancing banner pager and four grids: child games,
 * liked games, new games and videos. onCreateView inflates the layout and fills each grid with
 * four placeholder entries so the cells show before any data arrives. It wires item clicks to
 * detail activities and starts a BannerControlThread that is handed mHandler, whose LOOPBANNER
 * case moves the pager forward. onResume sends two Volley requests. Their responses are decoded
 * with the application key, parsed by Gson, and each list is swapped in through a freshly built
 * adapter. Touching the pager suspends and resumes the loop thread, and onDestroyView stops it
 * with setRunFlag(false).
 */
package com.bramevo.palmgame.fragment.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_MessgCode;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.BannerEntity;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.entity.VideoEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.GameFragment;
import com.bramevo.palmgame.fragment.adapter.grideview.RecommendAppFragmentAdapter;
import com.bramevo.palmgame.fragment.adapter.grideview.VideoGridViewAdapter;
import com.bramevo.palmgame.fragment.adapter.pager.BannerPagerAdaper;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.ArticleDetailActivity;
import com.bramevo.palmgame.ui.BannerControlThread;
import com.bramevo.palmgame.ui.GameDetailActivity;
import com.bramevo.palmgame.ui.H5GamePlayActivity;
import com.bramevo.palmgame.ui.MainActivity;
import com.bramevo.palmgame.ui.PlayVideoActivity;
import com.bramevo.palmgame.ui.PresentDetailActivity;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.view.MyGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = RecommendFragment.class.getSimpleName();
	private ViewPager mBannerPager;
	private PagerAdapter mBannerPageAdaper;
	private CirclePageIndicator mBannerIndicator;
	private TextView mBannerTexts;
	
	private Context mContext;
	/**
	 * Stays empty until requestRecommendData sets it to the recommend list URL, and getRequestUrl
	 * returns whatever it holds at that moment.
	 */
	private String requestUrl = "";

	private FragmentManager mFragmentManager = null;
	private FragmentTransaction mFragmentTransaction;
	
	/**
	 * Holds a single default drawable, so onCreateView builds a one-element mBannerImagViews array
	 * from it.
	 */
	private static int[] mBannerImgDefaultIds = { R.drawable.default_banner};
	/**
	 * Static, so every instance shares it. The handler advances from this value and onPageSelected
	 * writes the shown page back into it, so auto-advance continues from a page the user swiped
	 * to.
	 */
	private static int mCurrentBannerPostion = 0;
	/**
	 * Static array that onCreateView rebuilds to match mBannerImgDefaultIds, one ImageView per
	 * drawable id.
	 */
	private static ImageView[] mBannerImagViews = new ImageView[] {};
	
	
	public static final long TIME_LOOP = 3 * 1000;

	/**
	 * Index of the last banner. The banner response sets it to the list size minus one, and the
	 * handler wraps the position once it passes this value.
	 */
	private int lastBannerIndex = 1;
	
	/**
	 * Reused by onCreateView only while it is still alive. It is nulled in onDestroyView so the
	 * next view creation starts a fresh thread.
	 */
	private BannerControlThread mThread_LoopBannerThread = null;
	
	/**
	 * Stays null until a banner response parses. The page-change and banner-click handlers read it
	 * by pager position.
	 */
	private List<BannerEntity> bannerDatas;

	//推荐列表适配器
	private RecommendAppFragmentAdapter childAdapter,lvPlaAdapter,newGameAdapter;
	//视频
	private VideoGridViewAdapter videoAdapter;
	private LinearLayout bannerTxBg;
	
	//list 
	private MyGridView childGridView , lvPlayGridView ,newGameGridView ,videoGridView ;
	/**
	 * Each list starts as four references to one placeholder GameEntity and is replaced as a whole
	 * by the parsed list, never edited in place.
	 */
	private List<GameEntity> childDatas,lovePlayDatas,newGameDatas;
	private List<VideoEntity> videoDatas;
	
	private ImageView more_Child,more_lvPlay,more_newGame,more_video;
	
	public RecommendFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取数据并将数据装入集合
		mFragmentManager = getChildFragmentManager();
		mContext = getActivity();
		// Inflated with no parent, so the root view is returned without being attached to the
		// container here.
		mConentView = inflater.inflate(R.layout.fragment_recommend, null);
		mBannerTexts = (TextView) mConentView.findViewById(R.id.banner_des);
		// 设置轮播图
		mBannerPager = (ViewPager) mConentView.findViewById(R.id.pager);
		mBannerImagViews = new ImageView[mBannerImgDefaultIds.length];
		for (int i = 0; i < mBannerImgDefaultIds.length; i++) {
			mBannerImagViews[i] = new ImageView(mContext);
			mBannerImagViews[i].setImageResource(mBannerImgDefaultIds[i]);
		}

		bannerTxBg = (LinearLayout) mConentView.findViewById(R.id.bannerTxBg);
		// Alpha 180 out of 255 makes the banner title strip translucent over the image.
		bannerTxBg.getBackground().setAlpha(180);
		//find id
		childGridView = (MyGridView) mConentView.findViewById(R.id.list0);
		lvPlayGridView = (MyGridView) mConentView.findViewById(R.id.list1);
		newGameGridView = (MyGridView) mConentView.findViewById(R.id.list2);
		videoGridView = (MyGridView) mConentView.findViewById(R.id.list3);

		more_Child = (ImageView) mConentView.findViewById(R.id.appfrag_more0);
		more_Child.setOnClickListener(this);
		more_lvPlay = (ImageView) mConentView.findViewById(R.id.appfrag_more1);
		more_lvPlay.setOnClickListener(this);
		more_newGame = (ImageView) mConentView.findViewById(R.id.appfrag_more2);
		more_newGame.setOnClickListener(this);
		more_video = (ImageView) mConentView.findViewById(R.id.appfrag_more3);
		more_video.setOnClickListener(this);
		//为GameEntity赋值
		GameEntity inputGameEntity = new GameEntity();
		childDatas = new ArrayList<GameEntity>();
		for(int i=0;i<4;i++){
			childDatas.add(inputGameEntity);
		}
		
		// The child grid is the only one built with the third argument true. The other two game
		// grids pass false.
		childAdapter = new RecommendAppFragmentAdapter(getActivity(),childDatas,true);
		childGridView.setAdapter(childAdapter);

		lovePlayDatas = new ArrayList<GameEntity>();
		for(int i=0;i<4;i++){
			lovePlayDatas.add(inputGameEntity);
		}
		
		lvPlaAdapter = new RecommendAppFragmentAdapter(getActivity(),lovePlayDatas,false);
		lvPlayGridView.setAdapter(lvPlaAdapter);

		newGameDatas = new ArrayList<GameEntity>();
		for(int i=0;i<4;i++){
			newGameDatas.add(inputGameEntity);
		}
		
		newGameAdapter = new RecommendAppFragmentAdapter(getActivity(),newGameDatas,false);
		newGameGridView.setAdapter(newGameAdapter);
	
		//为VideoEntity赋值
		videoDatas = new ArrayList<VideoEntity>();
		
		// Four empty video entries act as placeholders, in the same way as the game lists.
		for(int i=0;i<4;i++){
			videoDatas.add(new VideoEntity("", "",""));
		}
		
		videoAdapter = new VideoGridViewAdapter(getActivity(), videoDatas);
		videoGridView.setAdapter(videoAdapter);

		
		//游戏item点击事件
		childGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item id, cast to int, is used as the index into childDatas, so the adapter's
				// ids must match list positions. The field is read at click time, so a list
				// swapped in by a later response is the one used.
				GameEntity mGameEntity = childDatas.get((int) id);
				// Child games open in H5GamePlayActivity with the web URL, name, icon and short
				// intro. The other two game grids open GameDetailActivity with only the appId.
				Intent game_intent = new Intent(getActivity(), H5GamePlayActivity.class);
				game_intent.putExtra("detailUrl", mGameEntity.getWebUrl());
				game_intent.putExtra("gameName", mGameEntity.getAppName());
				game_intent.putExtra("iconUrl", mGameEntity.getIconUrl());
				// The short intro goes under the key "shreTitle", so the receiving activity must
				// read exactly that key.
				game_intent.putExtra("shreTitle", mGameEntity.getShortIntro());
				getActivity().startActivity(game_intent);
			}
		});
		
		lvPlayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GameEntity mGameEntity = lovePlayDatas.get((int) id);
				String item_appId = mGameEntity.getAppId();
				Intent intent = new Intent(mContext, GameDetailActivity.class);
				intent.putExtra("appId", item_appId);
				mContext.startActivity(intent);
			}
		});
		newGameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GameEntity mGameEntity = newGameDatas.get((int) id);
				String item_appId = mGameEntity.getAppId();
				Intent intent = new Intent(mContext, GameDetailActivity.class);
				intent.putExtra("appId", item_appId);
				mContext.startActivity(intent);
			}
		});
		videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mintent = new Intent(mContext, PlayVideoActivity.class);
				Bundle data = new Bundle();
				//设置数据
				data.putString("videoTitle", videoDatas.get((int)id).getVideoTitle());
				data.putString("detailUrl", videoDatas.get((int)id).getDetailUrl());
				// The title and detail URL travel in a Bundle while iconUrl is put directly on the
				// intent. putExtras merges the bundle, so all three arrive as ordinary extras.
				mintent.putExtra("iconUrl", videoDatas.get((int)id).getImageUrl());
				mintent.putExtras(data);
				mContext.startActivity(mintent);
			}
		});

		// 设置ViewPagerAdapter
		mBannerPageAdaper = new PagerAdapter() {

			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// The prebuilt ImageView for that position is added to the container and returned
				// as the page key, which isViewFromObject compares by identity.
				container.addView(mBannerImagViews[position]);
				mBannerImagViews[position]
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//点击事件
								System.out.println("========>>> 点击了viewpager的第 "
										+ position + " 项");
								Loger.d(TAG, "pagerClick:" + position);
								BannerEntity mBannerEntity = bannerDatas.get(position);
								String item_appId = mBannerEntity.getAppId();

								// Type 0 opens game detail by appId, type 1 opens an article with
								// its news URL and image, and type 2 opens a present detail. Any
								// other type does nothing.
								switch (mBannerEntity.getType()){
								//type==0
								case 0:
									Intent intent = new Intent(mContext, GameDetailActivity.class);
									intent.putExtra("appId", item_appId);
									mContext.startActivity(intent);
									break ;
								//type==1
								case 1:
									Intent mIntentWeb = new Intent(mContext, ArticleDetailActivity.class);
									mIntentWeb.putExtra("detailUrl", mBannerEntity.getNewsUrl());
									mIntentWeb.putExtra("iconUrl", mBannerEntity.getImage());
									mContext.startActivity(mIntentWeb);
									
									break ;
								//type==2
								case 2:
									Intent mIntent_PresentId = new Intent(mContext, PresentDetailActivity.class);
									// In this branch the banner type is always 2, so presentType
									// always carries 2.
									mIntent_PresentId.putExtra("presentType", mBannerEntity.getType());
									mIntent_PresentId.putExtra("presentId", mBannerEntity.getPresentId());
									mContext.startActivity(mIntent_PresentId);
									
									break ;
								}
								
							}
						});
				return mBannerImagViews[position];
			}
		};

		// 设置具体相关属性
		mBannerPager.setAdapter(mBannerPageAdaper);
		// DOWN and MOVE suspend the loop and UP and CANCEL resume it, so the banner does not
		// advance while a finger is on it. Returning false leaves the event to the ViewPager, so
		// swiping still works.
		mBannerPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 焦点在ViewPager上时，设置ViewPager暂停滚动
				case MotionEvent.ACTION_DOWN:
					mThread_LoopBannerThread.mSuspend();
					break;

				case MotionEvent.ACTION_UP:
					mThread_LoopBannerThread.mResume();
					break;

				case MotionEvent.ACTION_MOVE:
					mThread_LoopBannerThread.mSuspend();
					break;

				case MotionEvent.ACTION_CANCEL:
					mThread_LoopBannerThread.mResume();
					break;

				default:
					break;
				}
				return false;
			}
		});

		mBannerIndicator = (CirclePageIndicator) mConentView
				.findViewById(R.id.indicator);
		// The page-change listener is set on the indicator after setViewPager, so page changes
		// reach both the indicator and this listener.
		mBannerIndicator.setViewPager(mBannerPager);
		// 注册滚动页改变的监听器
		mBannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Guards against a null or empty banner list and against positions past its end,
				// for example page 1 while only one banner exists.
				if (bannerDatas != null && bannerDatas.size() > 0
						&& position < bannerDatas.size()) {
					mBannerTexts.setText(bannerDatas.get(position).getTitle());
				}
				mCurrentBannerPostion = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A thread kept alive from an earlier view is reused instead of starting a second loop.
		if (mThread_LoopBannerThread != null
				&& mThread_LoopBannerThread.isAlive()) {
			Loger.d(TAG, "Thread is Alive no need to restart");
		} else {
			mThread_LoopBannerThread = new BannerControlThread(mHandler);
			mThread_LoopBannerThread.start();
		}
		return mConentView;
	}

	// 用来处理轮播图自动切换的消息
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Cfg_MessgCode.LOOPBANNER:
				mCurrentBannerPostion++;
				// lastBannerIndex holds the last banner index, so the position runs 0..lastBannerIndex
				// and then wraps. With 5 banners lastBannerIndex is 4 and the pages go 0,1,2,3,4,0.
				// Before any data arrives lastBannerIndex is 1, so the position only switches between
				// 0 and 1.
				if (mCurrentBannerPostion > lastBannerIndex) {
					mCurrentBannerPostion = 0;
				}
				// setCurrentItem fires onPageSelected, which updates the title and stores the
				// position back.
				mBannerPager.setCurrentItem(mCurrentBannerPostion);
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Both requests run on every resume, so the banner and grids reload each time the fragment
		// returns to the foreground.
		requestBannerData();
		requestRecommendData();
		// Focus goes to the content container after the requests are sent.
		LinearLayout lly = (LinearLayout) mConentView
				.findViewById(R.id.recommend_content);
	    lly.setFocusable(true);
	    lly.setFocusableInTouchMode(true);
	    lly.requestFocus();
	}

	private void requestBannerData() {
		StringRequest bannerRequest = new MyStringRequest(
				Cfg_Url.BannerList,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// An empty response is ignored, which leaves the current banner adapter in
						// place.
						if (!TextUtils.isEmpty(response)) {
							Loger.d("request", "---" + response);
							//需要解密
							String responseData = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
							Gson gson = new Gson();

							try {
								Type type = new TypeToken<List<BannerEntity>>() {
								}.getType();
								bannerDatas = gson.fromJson(responseData, type);

								// An empty list gives -1. The handler then moves position 0 to 1,
								// sees 1 > -1, and resets it to 0, so the pager stays on page 0.
								lastBannerIndex = bannerDatas.size() -1;
								//加载之后重新初始化adapter，设置data
								BannerPagerAdaper adaper = new BannerPagerAdaper(
										mContext,bannerDatas);
								// A new adapter is built for each response instead of updating the
								// old one. The listener set through the indicator stays
								// registered.
								mBannerPager.setAdapter(adaper);

								// An empty banner list leaves no title to show.
								mBannerTexts.setText(bannerDatas.isEmpty() ? "" : bannerDatas.get(0).getTitle());
							} catch (Exception e) {
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, getActivity());

		// The request is added to the shared queue, and its callbacks run when Volley delivers the
		// result.
		PalmVolleyManager.getInstance().addToRequestQueue(bannerRequest);
	}

	private void requestRecommendData() {
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The raw encoded response is logged before it is decoded.
				Loger.d("request", response.toString());
				
				//在这里进行推荐数据的处理
				String responseData = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
				Gson gson = new Gson();
				
//				{"childapps":,"goodapps":,"newapps":,"videos":}
				try {
					if(!TextUtils.isEmpty(responseData)){
						Type gType = new TypeToken<List<GameEntity>>() {}.getType();
						JSONObject dataObj = new JSONObject(responseData);

						//childapps[]
						String childappsStr = dataObj.getJSONArray("childapps").toString();
						
						// The field is replaced with a new list, so the click listener, which
						// reads the field, indexes the new data.
						childDatas = gson.fromJson(childappsStr, gType);
	
						childAdapter = new RecommendAppFragmentAdapter(mContext,childDatas,true);
						childGridView.setAdapter(childAdapter);
						
						//goodapps[]
						String goodappsStr = dataObj.getJSONArray("goodapps").toString();
						
						lovePlayDatas = gson.fromJson(goodappsStr, gType);
	
						lvPlaAdapter = new RecommendAppFragmentAdapter(mContext,lovePlayDatas,false);
						lvPlayGridView.setAdapter(lvPlaAdapter);
						
						//newapps[]
						String newappsStr = dataObj.getJSONArray("newapps").toString();
						
						newGameDatas = gson.fromJson(newappsStr, gType);
	
						newGameAdapter = new RecommendAppFragmentAdapter(mContext,newGameDatas,false);
						newGameGridView.setAdapter(newGameAdapter);
						//加载Video数据
						String videosStr = dataObj.getJSONArray("videos").toString();
						
						Loger.d("video" , videosStr);
						
						Type gType_video = new TypeToken<List<VideoEntity>>() {}.getType();
					
						// Videos are parsed into VideoEntity with their own TypeToken, because
						// their shape differs from GameEntity.
						videoDatas =gson.fromJson(videosStr, gType_video);
						
						videoAdapter = new VideoGridViewAdapter(mContext, videoDatas);
						videoGridView.setAdapter(videoAdapter);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			// 请求失败回调方法
			@Override
			public void onErrorResponse(VolleyError error) {
				Loger.d("request", "error");
			}
		};

		// requestUrl is set before the request is built, so from the first resume on getRequestUrl
		// returns the recommend list URL.
		requestUrl = Cfg_Url.RecommendList;

		StringRequest recommendAppRequest = new MyStringRequest(requestUrl,
				listener, errorListener, getActivity());
		PalmVolleyManager.getInstance().addToRequestQueue(recommendAppRequest);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Loger.d(TAG, "onDestroyView");
		if (mThread_LoopBannerThread != null
				&& mThread_LoopBannerThread.isAlive()) {
			// The thread is stopped only by clearing its run flag. The reference is dropped so
			// onCreateView will start a new thread.
			mThread_LoopBannerThread.setRunFlag(false);
			mThread_LoopBannerThread = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Loger.d(TAG, "onDetach");
	}

	@Override
	public void onClick(View v) {
		// Each "more" button jumps to a page of the parent GameFragment's pager: child games go to
		// 2, liked games to 3 and new games to 1. The video button switches MainActivity's bottom
		// tab. The casts require the parent to be a GameFragment and the activity to be a
		// MainActivity.
		switch (v.getId()) {
		case R.id.appfrag_more0:
			//游戏
			GameFragment mGameFragment = (GameFragment)getParentFragment();
			mGameFragment.getViewPager().setCurrentItem(2);
			break;
		case R.id.appfrag_more1:
			//精品
			GameFragment mGameFragment1 = (GameFragment)getParentFragment();
			mGameFragment1.getViewPager().setCurrentItem(3);
			break;
		case R.id.appfrag_more2:
			//新游
			GameFragment mGameFragment2 = (GameFragment)getParentFragment();
			mGameFragment2.getViewPager().setCurrentItem(1);
			break;
		case R.id.appfrag_more3:
			//视频指向视频fragment
			((MainActivity)getActivity()).changeBottom(R.id.lin_btm_2);
			break;
		default:
			break ; 
		}
	}

	@Override
	public String getRequestUrl() {
		return requestUrl;
	}

}
