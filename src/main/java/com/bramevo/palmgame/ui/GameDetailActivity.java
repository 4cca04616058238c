/*
 * Shows one game's detail screen from the "appId" and optional "gameWebUrl" extras passed in the
 * launching intent. onCreate binds every view and listener, then queryData sends one Volley
 * request whose callback decodes the response and parses it into mGameEntity. The same callback
 * fills the header, screenshot strip, pager, gift rows and the news, activity and guide lists.
 * mGameEntity is the state all click handlers share: it stays null until a response parses far
 * enough, and onClick ignores most taps while it is null. Item clicks read back into the entity
 * arrays that the callback stored alongside the adapter lists.
 */
package com.bramevo.palmgame.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.download.PalmDownloadManager;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.entity.NewsEntity;
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.ui.adapter.GamedetailPagerAdaper;
import com.bramevo.palmgame.util.CommentUtil;
import com.bramevo.palmgame.util.DeviceTool;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.ShareUtil;
import com.bramevo.palmgame.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles the header, gift, download, comment
 * and top-bar buttons.
 */
public class GameDetailActivity extends PalmBaseActivity implements
		View.OnClickListener {

	private static final String TAG = GameDetailActivity.class.getSimpleName();

	private Gallery mGallery;
	private TextView gamedes_pre;
	private TextView list_news_pre;
	private TextView list_activity_pre;
	private TextView list_rader_pre;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout horizontalScrollView_liner;
	private TextView present0;
	private TextView present1;
	private ImageView present_get0;
	private ImageView present_get1;
	private TextView find_all_presents;

	private ViewPager mPager;
	private ScrollView scrollView;

	private ImageView gameIcon;
	private TextView gameName;
	private TextView gameCate;
	private TextView gameSupportPlatform;
	private TextView gameUpdateTime;
	private ImageView game_download;
	private LinearLayout game_download_backLayout;

	private ImageView evaluting;
	private ImageView video;
	private ImageView comment;

	private TextView gameDesTextView;

	private MyListView list_news;
	/**
	 * Each ArrayAdapter is built over its backing list, so the response callback adds titles to
	 * the list and then calls notifyDataSetChanged instead of replacing the adapter.
	 */
	private ArrayAdapter<String> newsAdapter = null;
	private List<String> newsList = new ArrayList<String>();

	private MyListView list_activity;
	private ArrayAdapter<String> activitydapter = null;
	private List<String> activityList = new ArrayList<String>();

	private MyListView list_rader;
	private ArrayAdapter<String> raderAdapter = null;
	private List<String> raderList = new ArrayList<String>();

	private LinearLayout present_liner;
	private LinearLayout present_liner1;

	/**
	 * Read from the launching intent; when it is non-empty, the download button opens this page
	 * instead of starting a download.
	 */
	private String gameWebUrl = "";
	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;

	// 动态请求的Url
	private String requestUrl = "";

	private String appId;
	/**
	 * Null until a detail response parses its basic fields, and reset to null if parsing fails
	 * before the icon URL is set; onClick relies on this to block taps that need entity data.
	 */
	private GameEntity mGameEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamedetail);
		initTopView();

		mGallery = (Gallery) findViewById(R.id.gallery);
		gamedes_pre = (TextView) findViewById(R.id.gamedes_pre);
		list_news_pre = (TextView) findViewById(R.id.list_news_pre);
		list_activity_pre = (TextView) findViewById(R.id.list_activity_pre);
		list_rader_pre = (TextView) findViewById(R.id.list_rader_pre);

		mPager = (ViewPager) findViewById(R.id.pager);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		horizontalScrollView_liner = (LinearLayout) findViewById(R.id.horizontalScrollView_liner);
		// --GameInfo

		gameIcon = (ImageView) findViewById(R.id.gameicon);
		gameName = (TextView) findViewById(R.id.gamename);
		gameCate = (TextView) findViewById(R.id.gamecate);
		gameSupportPlatform = (TextView) findViewById(R.id.gamesupport);
		gameUpdateTime = (TextView) findViewById(R.id.gameupdatetime);
		game_download = (ImageView) findViewById(R.id.game_download);

		evaluting = (ImageView) findViewById(R.id.evaluting);
		video = (ImageView) findViewById(R.id.video);
		comment = (ImageView) findViewById(R.id.comment);
		game_download_backLayout = (LinearLayout) findViewById(R.id.game_download_backliner);
		// 设置原背景半透明
		game_download_backLayout.getBackground().setAlpha(180);
		present_liner = (LinearLayout) findViewById(R.id.present_liner0);
		present_liner1 = (LinearLayout) findViewById(R.id.present_liner1);
		present0 = (TextView) findViewById(R.id.present0);

		present_get0 = (ImageView) findViewById(R.id.present_get0);
		present_get0.setOnClickListener(this);
		present1 = (TextView) findViewById(R.id.present1);
		present_get1 = (ImageView) findViewById(R.id.present_get1);
		present_get1.setOnClickListener(this);

		find_all_presents = (TextView) findViewById(R.id.find_all_present);
		// --游戏简介-
		gameDesTextView = (TextView) findViewById(R.id.gamedes);
		// ------新闻列表
		list_news = (MyListView) findViewById(R.id.list_news);
		newsAdapter = new ArrayAdapter<String>(this,
				R.layout.listview_my_defalut_item, R.id.tx_default, newsList);
		list_news.setAdapter(newsAdapter);
		list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ArrayAdapter returns the position as the item id, so the id indexes the news
				// array stored in the same order as newsList; the list stays empty until that
				// array is set.
				String url = mGameEntity.getNews()[(int) id].getDetailUrl();
				Intent intent = new Intent(GameDetailActivity.this,
						ArticleDetailActivity.class);
				intent.putExtra("detailUrl", url);
				startActivity(intent);
			}

		});
		// ------活动列表
		list_activity = (MyListView) findViewById(R.id.list_activity);
		activitydapter = new ArrayAdapter<String>(this,
				R.layout.listview_my_defalut_item, R.id.tx_default, activityList);
		list_activity.setAdapter(activitydapter);
		list_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same position-to-array mapping as the news list, but reading the activities
				// array.
				String url = mGameEntity.getActivities()[(int) id]
						.getDetailUrl();
				Intent intent = new Intent(GameDetailActivity.this,
						ArticleDetailActivity.class);
				intent.putExtra("detailUrl", url);
				startActivity(intent);
			}
		});
		// ------Rader

		list_rader = (MyListView) findViewById(R.id.list_rader);
		raderAdapter = new ArrayAdapter<String>(this,
				R.layout.listview_my_defalut_item, R.id.tx_default, raderList);
		list_rader.setAdapter(raderAdapter);
		list_rader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same mapping again, reading the raiders array that fills list_rader.
				String url = mGameEntity.getRaiders()[(int) id]
						.getDetailUrl();
				Intent intent = new Intent(GameDetailActivity.this,
						ArticleDetailActivity.class);
				intent.putExtra("detailUrl", url);
				startActivity(intent);
			}
		});
		// 监听器
		evaluting.setOnClickListener(this);
		video.setOnClickListener(this);
		comment.setOnClickListener(this);

		present_get0.setOnClickListener(this);
		present_get1.setOnClickListener(this);
		find_all_presents.setOnClickListener(this);
		game_download.setOnClickListener(this);
		// Read before queryData, which encodes appId into the request URL; a missing extra leaves
		// it null.
		appId = getIntent().getStringExtra("appId");
		gameWebUrl = getIntent().getStringExtra("gameWebUrl");

		Loger.d(TAG, "appId:" + appId);

		// The request is asynchronous: this returns at once, and resetScrollView runs again in the
		// response callback after the lists have grown.
		queryData();
		resetScrollView();
	}

	/**
	 * Binds the shared top bar inside R.id.top, sets its title, and routes the back and right-hand
	 * buttons to onClick. The right-hand button ends up showing the share icon, and the share
	 * action runs in onClick. The screen width and height fetched here are only logged.
	 */
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(getString(R.string.game_detail));
		topBack.setOnClickListener(this);
		top_rightImg.setOnClickListener(this);
		// 登陆
		top_rightImg.setImageResource(R.drawable.login);
		top_rightImg.setImageResource(R.drawable.top_share);
		int[] parm = DeviceTool.getWidthAndHeight(this, this);
		int _width = parm[0];
		int _height = parm[1];
		Loger.d(TAG, _width + "_____" + _height);
	}

	@Override
	public void onClick(View view) {
		// 详情还没取到时，除返回和全部礼包外的点击都不处理
		if (mGameEntity == null && view.getId() != R.id.top_back
				&& view.getId() != R.id.find_all_present) {
			return;
		}
		switch (view.getId()) {
		case R.id.evaluting:
			Intent intent = new Intent(GameDetailActivity.this,
					ArticleDetailActivity.class);
			intent.putExtra("detailUrl", mGameEntity.getEvaluationUrl());
			startActivity(intent);
			break;
		case R.id.video:
			Intent intent1 = new Intent(GameDetailActivity.this,
					PlayVideoActivity.class);
			intent1.putExtra("detailUrl", mGameEntity.getVideoUrl());
			intent1.putExtra("iconUrl", mGameEntity.getIconUrl());
			startActivity(intent1);
			break;
		// 礼包点击事件
		case R.id.present_get0:
			// present_get0 sits in present_liner, which is shown only when at least one gift was
			// parsed, so index 0 exists whenever the button is visible.
			String presentId = mGameEntity.getPresents()[0].getPresentId();
			Intent presentIntent = new Intent(this, PresentDetailActivity.class);
			presentIntent.putExtra("presentId", presentId);
			startActivity(presentIntent);
			break;
		case R.id.present_get1:
			// present_liner1 is shown only when two or more gifts were parsed, which guarantees
			// index 1 for this button.
			presentId = mGameEntity.getPresents()[1].getPresentId();
			Intent presentIntent1 = new Intent(this, PresentDetailActivity.class);
			presentIntent1.putExtra("presentId", presentId);

			startActivity(presentIntent1);
			break;
		case R.id.find_all_present:
			Intent allpresent = new Intent(this, PresentListsActivity.class);
			allpresent.putExtra("appId", appId);
			startActivity(allpresent);
			break;
		case R.id.game_download:
			// An intent-supplied web URL wins: the page opens in ArticleDetailActivity under the
			// game's name. Otherwise the parsed entity is handed to PalmDownloadManager.
			if (!TextUtils.isEmpty(gameWebUrl)) {
				Intent i = new Intent(this, ArticleDetailActivity.class);
				i.putExtra("gameName", mGameEntity.getAppName());
				i.putExtra("detailUrl", gameWebUrl);
				startActivity(i);
			} else {
				PalmDownloadManager.getInstance(this).startDownload(
						mGameEntity);
			}
			break;
		//点击评论时，判断用户是否登录如果未登录跳转到登录页。
		case R.id.comment:
			// A user status of "0" sends the user to LoginActivity and returns without opening the
			// comment flow; any other status goes straight to CommentUtil.
			if("0".equals(PalmApplication.getPalmUser().getStatus())){
				Intent intent2 = new Intent(this, LoginActivity.class);
				startActivity(intent2);
				return;
			}
			CommentUtil commentUtil = CommentUtil.getInstance(this);
			commentUtil.comment(null, mGameEntity);
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_sec_btn:
			// 分享
			doShrare(mGameEntity, this);
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the game's name and icon together with the fixed Cfg_Url.GAMESHARE_LINK, not a link
	 * built from this game's data.
	 */
	private void doShrare(GameEntity entity, Context ctx) {
		ShareUtil.getInstance(ctx).doShare(entity.getAppName(),
				entity.getIconUrl(),
				Cfg_Url.GAMESHARE_LINK, this, true);
	}

	/**
	 * 让外层布局获取焦点，否则 会定位到scrollview内部空间
	 */
	private void resetScrollView() {
		// Runs after layout and again after the data load, so the screen stays at the top instead
		// of jumping to a focusable child such as a list.
		LinearLayout layout = (LinearLayout) findViewById(R.id.scrollview_layout);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
	}

	/**
	 * 请求游戏详情
	 */
	private void queryData() {
		// The progress dialog is hidden on every exit path: in the error listener, and in the
		// finally block of the success path, which runs even when the catch block returns.
		showProgressDialog();
		// appId goes through RequestHelper.encode before being appended as the only query
		// parameter.
		requestUrl = Cfg_Url.AppDetail + "?appId="
				+ RequestHelper.encode(appId);
		StringRequest request = new MyStringRequest(requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String responseStr) {
						// The body is passed through RequestHelper.decodeData with the application
						// key before any JSON parsing, so it is not parsed as JSON directly.
						String decodeData = RequestHelper.decodeData(responseStr, PalmApplication.getEncrypKey());
						Loger.d(TAG, decodeData.toString());
						try {
							JSONObject response = new JSONObject(decodeData);
							// The entity is created before any field is read, so a JSONException
							// from any getString below leaves it with a null icon URL; the catch
							// block then treats the whole response as a failure.
							mGameEntity = new GameEntity();
							// Each getString throws JSONException if its key is missing, which
							// aborts the rest of the parse.
							String str_gameName = response.getString("appName");

							String str_appType = response.getString("appType");
							String str_appPlatform = response
									.getString("appPlatform");
							String str_iconUrl = response.getString("iconUrl");
							String str_updateTime = response
									.getString("updateTime");
							String str_downloadUrl = response
									.getString("downloadUrl");
							String str_summary = response.getString("summary");
							String str_evaluationUrl = response
									.getString("evaluationUrl");
							String str_videoUrl = response
									.getString("videoUrl");
							gameDesTextView.setText(str_summary);

							// The setters run only after all ten strings were read, so the basic
							// fields are either all set or none are.
							mGameEntity.setAppName(str_gameName);
							mGameEntity.setAppId(appId);
							mGameEntity.setAppType(str_appType);
							mGameEntity.setIconUrl(str_iconUrl);
							mGameEntity.setDownloadUrl(str_downloadUrl);
							mGameEntity.setUpdateTime(str_updateTime);
							mGameEntity.setSummary(str_summary);
							mGameEntity.setEvaluationUrl(str_evaluationUrl);
							mGameEntity.setVideoUrl(str_videoUrl);
							mGameEntity.setAppPlatform(str_appPlatform);

							// ---图片-------
							JSONArray imageArray = response
									.getJSONArray("appImages");
							// The image URLs feed both the horizontal strip and the ViewPager; the
							// Gallery view is hidden and receives none of them.
							String[] str_imageArr = new String[imageArray
									.length()];
							for (int i = 0; i < imageArray.length(); i++) {
								str_imageArr[i] = imageArray.get(i).toString();
							}
							setHorizontalView(str_imageArr);
							GamedetailPagerAdaper adapter = new GamedetailPagerAdaper(
									GameDetailActivity.this, str_imageArr);
							mPager.setAdapter(adapter);

							mGallery.setVisibility(View.GONE);
							// ---礼包-------
							JSONArray presentsArray = response
									.getJSONArray("presents");
							PresentEntity[] str_presentsArr = new PresentEntity[presentsArray
									.length()];

							// Gson needs the runtime type of PresentEntity; each array element is
							// turned back into a JSON string and deserialized on its own.
							Type gType = new TypeToken<PresentEntity>() {
							}.getType(); // 获取反射类型

							// 创建gson实例
							Gson gson = new Gson();

							for (int i = 0; i < presentsArray.length(); i++) {
								PresentEntity tempPresentEntity = gson.fromJson(
										presentsArray.get(i).toString(), gType);
								str_presentsArr[i] = tempPresentEntity;
							}
							mGameEntity.setPresents(str_presentsArr);
							// Zero gifts hides both rows and the all-gifts link. One gift shows
							// row 0 and hides row 1. Two or more fill both rows, and any further
							// gifts appear only through the all-gifts link.
							if (str_presentsArr.length > 0) {
								present_liner.setVisibility(View.VISIBLE);
								present_liner1.setVisibility(View.VISIBLE);
								present0.setText(str_presentsArr[0]
										.getPresentName());
								if (str_presentsArr.length > 1) {
									present1.setText(str_presentsArr[1]
											.getPresentName());
								} else {
									present_liner1.setVisibility(View.GONE);
								}
							} else {
								present_liner.setVisibility(View.GONE);
								present_liner1.setVisibility(View.GONE);
								find_all_presents.setVisibility(View.GONE);
							}

							// ---新闻-------
							gType = new TypeToken<NewsEntity>() {
							}.getType(); // 获取反射类型

							JSONArray newsArray = response
									.getJSONArray("news");
							NewsEntity[] str_newsArr = new NewsEntity[newsArray
									.length()];
							// An empty array hides the section heading; the list itself stays
							// empty.
							if (newsArray.length() == 0)
								list_news_pre.setVisibility(View.GONE);
							for (int i = 0; i < newsArray.length(); i++) {
								NewsEntity tempNewsEntity = gson.fromJson(
										newsArray.get(i).toString(), gType);
								str_newsArr[i] = tempNewsEntity;
								// Titles go into the adapter list in the same order as
								// str_newsArr, which keeps the item-click indexing aligned.
								newsList.add(tempNewsEntity.getTitle());
							}
							newsAdapter.notifyDataSetChanged();
							mGameEntity.setNews(str_newsArr);

							// ---活动-------
							JSONArray activitiesArray = response
									.getJSONArray("activities");
							NewsEntity[] str_activitiesArr = new NewsEntity[activitiesArray
									.length()];
							if (activitiesArray.length() == 0)
								list_activity_pre.setVisibility(View.GONE);
							for (int i = 0; i < activitiesArray.length(); i++) {
								NewsEntity tempNewsEntity = gson.fromJson(
										activitiesArray.get(i).toString(), gType);
								str_activitiesArr[i] = tempNewsEntity;

								activityList.add(tempNewsEntity.getTitle());
							}
							activitydapter.notifyDataSetChanged();
							mGameEntity.setActivities(str_activitiesArr);

							// ---攻略-------
							JSONArray raidersArray = response
									.getJSONArray("raiders");
							NewsEntity[] str_raidersArr = new NewsEntity[raidersArray
									.length()];
							if (raidersArray.length() == 0)
								list_rader_pre.setVisibility(View.GONE);
							for (int i = 0; i < raidersArray.length(); i++) {
								NewsEntity tempNewsEntity = gson.fromJson(
										raidersArray.get(i).toString(), gType);
								str_raidersArr[i] = tempNewsEntity;
								raderList.add(tempNewsEntity.getTitle());
							}
							raderAdapter.notifyDataSetChanged();
							mGameEntity.setRaiders(str_raidersArr);

						} catch (JSONException e) {
							e.printStackTrace();
							// 名称、图标等基本信息没有取到：当作详情没有取到
							if (mGameEntity == null || mGameEntity.getIconUrl() == null) {
								mGameEntity = null;
								return;
							}
						} finally {
							hiddenProgressDialog();
						}
						if (mGameEntity.getIconUrl().startsWith("http://"))
							MyImgController.m_DisplayImage(
									mGameEntity.getIconUrl(), gameIcon);

						gameName.setText(mGameEntity.getAppName());
						gameCate.setText(getString(R.string.category) + " "
								+ mGameEntity.getAppType());// 游戏类别
						gameSupportPlatform.setText(getString(R.string.platform)
								+ " " + mGameEntity.getAppPlatform()); // 支持平台

						gameUpdateTime.setText(getString(R.string.update) + " "
								+ mGameEntity.getUpdateTime());

						// Run again because the lists and images have just been filled and could
						// have taken focus.
						resetScrollView();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error only hides the dialog; mGameEntity stays null,
						// so the guard in onClick keeps blocking the entity buttons.
						hiddenProgressDialog();
					}
				}, this);

		try {
			// Any exception while queueing is printed and swallowed, and the progress dialog shown
			// above is not hidden on that path.
			PalmVolleyManager.getInstance().addToRequestQueue((request));
			Loger.d(TAG, "url:" + requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Set by the first portrait image that finishes loading, so later portrait images do not
	 * resize the strip again.
	 */
	private boolean isSetHeight = false;

	/**
	 * 横向滑动图片
	 * 
	 * @param imageUrls
	 */
	private void setHorizontalView(final String[] imageUrls) {
		// Adds one inflated item per URL to the strip's LinearLayout at index i, so the items
		// appear in URL order even though their images finish loading in any order.
		LayoutInflater vi = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < imageUrls.length; i++) {
			// Captures the index in a final local so the click listener below can pass it to the
			// full-screen pager.
			final int po = i;
			View v = vi.inflate(R.layout.item_pager_image_horizontal, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.image);
			final ProgressBar bar = (ProgressBar) v.findViewById(R.id.loading);
			bar.setVisibility(View.VISIBLE);
			// 添加图片
			ImageLoader.getInstance().displayImage(imageUrls[i], imageView,
					MyImgController.options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// 设置控件宽高
							int[] device_parm = DeviceTool.getWidthAndHeight(
									GameDetailActivity.this,
									GameDetailActivity.this);
							int _width = device_parm[0];
							int _height = device_parm[1];
							Loger.d(TAG, "#########" + _width + "#########"
									+ _height);
							ViewGroup.LayoutParams param = horizontalScrollView
									.getLayoutParams();
							// 如果宽度小于高度 设置宽度和高度
							if (loadedImage.getWidth() < loadedImage.getHeight()) {
								if (!isSetHeight) {
									param.height = loadedImage.getHeight();
									horizontalScrollView.setLayoutParams(param);

									// The view passed to the listener is the ImageView given to
									// displayImage, so this sizes the image itself and not its
									// wrapper.
									ViewGroup.LayoutParams viewLayParams = view
											.getLayoutParams();
									viewLayParams.height = loadedImage.getHeight();
									viewLayParams.width = loadedImage.getWidth();
									view.setLayoutParams(viewLayParams);

									horizontalScrollView
											.setVisibility(View.VISIBLE);
									isSetHeight = true;
								}
							} else {
								horizontalScrollView.setVisibility(View.GONE);
							}
							// The spinner is hidden on both completion and failure. A cancelled
							// load leaves it visible.
							bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			horizontalScrollView_liner.addView(v, i, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(GameDetailActivity.this,
							ImgPagerActivity.class);
					// Passes the full URL array and the tapped index, so ImgPagerActivity can open
					// at the tapped image and page through all the others.
					intent.putExtra("url", imageUrls);
					intent.putExtra("po", po);
					startActivity(intent);
				}
			});
		}

	}

}
