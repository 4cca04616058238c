/*
 * Runs the app's home screen: a content area that swaps between five tab fragments, a bottom tab
 * bar that chooses among them, a top bar, and a left sliding menu that shows the current user and
 * links to account screens. onCreate reads an online switch into the application, then initView
 * builds the menu and the bottom bar, and the bottom bar's setup reads that switch to decide
 * whether the game tab is shown. Login state lives in PalmApplication's user object.
 * checkLoginStatus runs on every resume and either fills the menu from that user or, when saved
 * credentials exist, calls doLogin, whose success path stores the user and calls checkLoginStatus
 * again. A broadcast for successful registration also triggers doLogin.
 */
package com.bramevo.palmgame.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Action;
import com.bramevo.palmgame.config.Cfg_Color;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.fragment.ForumFragment;
import com.bramevo.palmgame.fragment.GameArticleFragment;
import com.bramevo.palmgame.fragment.GameFragment;
import com.bramevo.palmgame.fragment.PresentFragment;
import com.bramevo.palmgame.fragment.VideoFragment;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.DeviceTool;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页 Activity
 * 
 */
public class MainActivity extends PalmBaseActivity implements
		View.OnClickListener {

	/** log tag */
	private final static String TAG = MainActivity.class.getSimpleName();

	/** 顶部会员中心按钮 */
	private ImageButton mBtn_TopUser;

	/** 顶部搜索按钮 */
	private ImageButton mBtn_TopSearch;

	/**
	 * Top bar holding the menu and search buttons; changeBottom hides it only for the forum tab.
	 */
	private RelativeLayout topbar;

	/** 首页...fragment */
	GameFragment homeFragment;

	/** 礼包fragment */
	PresentFragment gitBagFragment;

	/** 视频fragment */
	VideoFragment videoFragment;

	/** 文章fragment */
	GameArticleFragment gameArticleFragment;

	/**
	 * Forum tab fragment. Like the other four tab fragments, changeBottom creates it on first
	 * selection and keeps it, so later switches reuse the same instance.
	 */
	ForumFragment mForumFragment;

	/** Fragment管理对象 */
	private FragmentManager mFragmentManager;

	/** Fragment事务管理对象 */
	private FragmentTransaction mFragmentTransaction;

	/** Fragment选项卡 */
	private FragmentTabHost mfragFragmentTabHost;

	/** 侧滑菜单 */
	private SlidingMenu mSlidingMenu;

	/** 侧滑菜单填充View */
	private View mSlide_ContentView;

	/** 侧滑菜单 头像 */
	private ImageView mSlide_UserIcon;

	/** 侧滑菜单 头像 parent layout */
	private RelativeLayout mframe_liner;

	/** 侧滑菜单 用户名称 */
	private TextView mSlide_UserName;

	/** 侧滑菜单 用户等级 */
	private TextView mSlide_UserLevel;

	/** 侧滑菜单 系统设置 */
	private TextView mSlide_Setting;

	/** 侧滑菜单 我的礼包 */
	private TextView mSlide_MyGiftBag;

	/** 侧滑菜单 用户信息 */
	private TextView mSlide_UserInfo;

	/** 侧滑菜单 退出账户 */
	private TextView mSlide_Exit;

	/** 侧滑菜单 分割线 */
	private LinearLayout mSlide_devider_3;

	/** 包含图片的id数组 */
	@SuppressWarnings("unused")
	private int[] tabItemImgIds = { R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher };;

	/** 底部导航按钮 RadioGroup */
	private RadioGroup mRadioGroup;

	/** 底部按钮 导航的id */
	private int[] btmTxIds = { R.id.radio_game, R.id.radio_gift,
			R.id.radio_video, R.id.radio_article, R.id.radio_forum };

	/**
	 * Ids of the bottom tab icons. This array, btmTxIds, btnLinerIds and the two drawable arrays
	 * are indexed together, so index i in each must refer to the same tab, in the same order and
	 * with the same length.
	 */
	private int[] btmImgIds = { R.id.img_btm_0, R.id.img_btm_1, R.id.img_btm_2,
			R.id.img_btm_3, R.id.img_btm_4 };

	/** btmlineer */
	private int[] btnLinerIds = { R.id.lin_btm_0, R.id.lin_btm_1,
			R.id.lin_btm_2, R.id.lin_btm_3, R.id.lin_btm_4 };

	/** 底部按钮的文字 */
	private TextView[] btmTxs = new TextView[btmTxIds.length];

	/** 底部按钮的图片 */
	private ImageView[] btmImgs = new ImageView[btmImgIds.length];

	/**
	 * Clickable containers of the bottom tabs; a container's position in btnLinerIds is what
	 * changeBottom uses as the tab index.
	 */
	private LinearLayout[] btmLiners = new LinearLayout[btnLinerIds.length];

	/** 当前底部按钮的记录 */
	private int currentSelectedBottom;

	/** 底部导航 img ID 选中的 */
	private int[] btmImg_slet_Drawables = {
			R.drawable.main_bottom_game_selected,
			R.drawable.main_bottom_giftbag_selected,
			R.drawable.main_bottom_video_selected,
			R.drawable.main_bottom_article_selected,
			R.drawable.main_bottom_forum_selected };

	/** 底部导航 img ID 正常的 */
	private int[] btmImg_nomal_Drawables = {
			R.drawable.main_bottom_game_normal,
			R.drawable.main_bottom_giftbag_normal,
			R.drawable.main_bottom_video_normal,
			R.drawable.main_bottom_article_normal,
			R.drawable.main_bottom_forum_normal };

	/** LayoutInflater */
	private LayoutInflater mInflater;

	/** 注册成功时的广播接收器 */
	private BroadcastReceiver mRegisterReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Asks the Umeng update service to check for a newer app version.
		UmengUpdateAgent.update(this);
		// Reads an online configuration value whose key is "SWITCH-" followed by an element of the
		// version info array; only the value "1" turns the game tab on.
		String umengState = MobclickAgent.getConfigParams(this, "SWITCH-"
				+ DeviceTool.getVerCode(this)[1]);

		boolean showGameState = false;
		Log.d(TAG, "umengonline:" + umengState);
		if (umengState.equals("1")) {
			showGameState = true;
		}
		// Must run before initView, because initBottomView reads this flag to decide whether tab 0
		// is visible and which tab starts selected.
		PalmApplication.getInstance().setShowGameState(showGameState);

		setContentView(R.layout.activity_main);

		initView();

		// Created after initView so that mSlidingMenu already exists when a broadcast arrives.
		mRegisterReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context ctx, Intent intent) {
				Loger.d(TAG, "mRegisterReceiver onReceive");
				// After a registration the saved name and password are read back. Login is
				// attempted only when both are non-empty, and the sliding menu is then shown
				// without animation.
				String username = PreferenceUtil.readUserName(MainActivity.this);
				String userpass = PreferenceUtil
						.readUserPwd(MainActivity.this);
				
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpass)) {
					doLogin(username, userpass);
				}
				
				if (mSlidingMenu != null) {
					mSlidingMenu.showMenu(false);
				}
			}
		};
		// 注册用户注册成功的广播接收器
		registerReceiver(mRegisterReceiver, new IntentFilter(
				Cfg_Action.ACTION_REGIST_SUCCESS));
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every resume, so coming back from the login, user info or camera screens
		// refreshes the menu.
		checkLoginStatus();
	}

	private void checkLoginStatus() {

		PalmUser user = PalmApplication.getPalmUser();
		// Status "1" marks a signed-in user, the same value doLogin checks before storing a user.
		if (user.getStatus().equals("1")) {

			// Memory and disk caching are off, so each call loads the avatar from its URL again;
			// an empty or failed URL falls back to the default icon.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.usericon_default)
					.showImageOnFail(R.drawable.usericon_default)
					.cacheInMemory(false).cacheOnDisk(false)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();

			MyImgController.m_DisplayImage(user.getHeadImage(), mSlide_UserIcon,
					options, null);
			// The same URL is also passed to the global ImageLoader with its default options,
			// targeting the same view.
			ImageLoader.getInstance().displayImage(user.getHeadImage(),
					mSlide_UserIcon);
			Loger.d(TAG, "****imgurl:" + user.getHeadImage());

			mSlide_UserName.setText(user.getUserName());
			mSlide_UserLevel.setText(user.getUserLevel());
			mSlide_Exit.setVisibility(View.VISIBLE);
			mSlide_devider_3.setVisibility(View.VISIBLE);
		} else {
			// When signed out and credentials were saved earlier, log in in the background. A
			// successful login calls this method again, which then takes the signed-in branch.
			String username = PreferenceUtil.readUserName(this);
			String userpass = PreferenceUtil
					.readUserPwd(this);
			
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpass)) {
				doLogin(username, userpass);
			}

			// The logout entry and its divider stay hidden while signed out.
			mSlide_Exit.setVisibility(View.INVISIBLE);
			mSlide_devider_3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		mInflater = LayoutInflater.from(this);

		topbar = (RelativeLayout) findViewById(R.id.topbar);

		// 侧滑菜单
		mSlide_ContentView = mInflater.inflate(R.layout.sliding_menu, null);
		mframe_liner = (RelativeLayout) mSlide_ContentView
				.findViewById(R.id.frame_liner);
		mSlide_UserIcon = (ImageView) mSlide_ContentView
				.findViewById(R.id.slide_usericon);
		mSlide_UserName = (TextView) mSlide_ContentView
				.findViewById(R.id.slide_username);
		mSlide_UserLevel = (TextView) mSlide_ContentView
				.findViewById(R.id.slide_userlevel);
		mSlide_Setting = (TextView) mSlide_ContentView
				.findViewById(R.id.slide_setting);
		mSlide_MyGiftBag = (TextView) mSlide_ContentView
				.findViewById(R.id.slide_mygiftbag);
		mSlide_UserInfo = (TextView) mSlide_ContentView
				.findViewById(R.id.slide_userinfo);
		mSlide_Exit = (TextView) mSlide_ContentView.findViewById(R.id.slide_exit);
		mSlide_devider_3 = (LinearLayout) mSlide_ContentView
				.findViewById(R.id.devider_3);

		// Every menu entry is routed through onClick; the avatar row, name and level open login
		// only while signed out.
		mframe_liner.setOnClickListener(this);
		mSlide_UserLevel.setOnClickListener(this);
		mSlide_UserName.setOnClickListener(this);
		mSlide_UserIcon.setOnClickListener(this);
		mSlide_UserInfo.setOnClickListener(this);
		mSlide_Setting.setOnClickListener(this);
		mSlide_MyGiftBag.setOnClickListener(this);
		mSlide_Exit.setOnClickListener(this);

		// Left menu. setBehindOffsetRes sets how much of the content stays visible while the menu
		// is open, and TOUCHMODE_MARGIN lets it be dragged open only from the screen edge.
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu
				.setBehindOffsetRes(R.dimen.sliding_menu_dimen);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setMenu(mSlide_ContentView);

		mFragmentManager = getSupportFragmentManager();
		// GameFragment is placed first whatever the online switch says; when the game tab is
		// hidden, initBottomView replaces it with the gift tab right after.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		homeFragment = new GameFragment();

		mFragmentTransaction.replace(R.id.content, homeFragment);
		mFragmentTransaction.commit();

		mBtn_TopUser = (ImageButton) findViewById(R.id.top_usr);
		mBtn_TopUser.setOnClickListener(this);
		mBtn_TopSearch = (ImageButton) findViewById(R.id.top_search);
		mBtn_TopSearch.setOnClickListener(this);

		// 初始化底部按钮
		initBottomView();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_usr:
			if (mSlidingMenu != null) {
				mSlidingMenu.showMenu(true);
			}
			break;

		case R.id.top_search:

			startActivity(new Intent(this, SearchActivity.class));

			break;

		// These three open login only when the status is "0"; a tap while signed in does nothing.
		case R.id.frame_liner:
		case R.id.slide_username:
		case R.id.slide_userlevel:
			PalmUser user = PalmApplication.getPalmUser();
			if (user.getStatus().equals("0")) {
				mSlidingMenu.toggle();
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		case R.id.slide_mygiftbag:
			PalmUser user1 = PalmApplication.getPalmUser();
			if (user1.getStatus().equals("0")) {
				mSlidingMenu.toggle();
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				mSlidingMenu.toggle();
				startActivity(new Intent(this, MyPresentsActivity.class));
			}
			break;

		case R.id.slide_userinfo:
			PalmUser user2 = PalmApplication.getPalmUser();
			if (user2.getStatus().equals("0")) {
				mSlidingMenu.toggle();
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				mSlidingMenu.toggle();
				startActivity(new Intent(this, UserInfoActivity.class));
			}
			break;

		case R.id.slide_exit:
			// Logout puts a fresh user object in place and clears the saved name and password, so
			// neither checkLoginStatus nor the registration receiver logs back in, since both
			// require non-empty values.
			PalmUser palmUser = new PalmUser();
			PalmApplication.setUser(palmUser);
			resetSlide_UseInfo();
			mSlidingMenu.toggle(true);
			PreferenceUtil.saveUserName(this, "");
			PreferenceUtil.saveUserPwd(this, "");
			break;

		case R.id.slide_setting:
			mSlidingMenu.toggle();
			startActivity(new Intent(this, SettingActivity.class));
			break;

		// Unlike the other menu entries, the avatar does not close the menu before starting the
		// next screen; while signed in it opens the camera screen.
		case R.id.slide_usericon:

			PalmUser user3 = PalmApplication.getPalmUser();
			if (user3.getStatus().equals("0")) {
				startActivity(new Intent(this, LoginActivity.class));

			} else {
				startActivity(new Intent(this, CameraActivity.class));
			}
			break;

		// Clicks on any other view go to changeBottom, which ignores ids that are not one of the
		// five bottom tab containers.
		default:
			changeBottom(v.getId());
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back is always consumed here and asks for confirmation; confirming finishes the activity
		// and ends the process with System.exit(0).
		case KeyEvent.KEYCODE_BACK: // 返回

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					MainActivity.this.finish();
					System.exit(0);
				}
			});
			builder.setMessage("退出新掌游?");
			builder.create().show();
			return true;// 由对话框决定是否退出
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 复位侧滑菜单
	 */
	public void resetSlide_UseInfo() {

		// Restores the signed-out menu: default icon, default name and level texts, logout entry
		// and divider hidden.
		mSlide_UserIcon.setImageResource(R.drawable.usericon_default);
		mSlide_UserName.setText(getString(R.string.username_default));
		mSlide_UserLevel.setText(getString(R.string.userlevel_default));
		mSlide_Exit.setVisibility(View.INVISIBLE);
		mSlide_devider_3.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化 View
	 */
	public void initBottomView() {

		// Looks up the tab views by id; each id must exist in activity_main, or the later
		// setTextColor and setOnClickListener calls hit a null view.
		for (int i = 0; i < btmTxIds.length; i++) {
			btmTxs[i] = (TextView) findViewById(btmTxIds[i]);
		}
		for (int i = 0; i < btmImgIds.length; i++) {
			btmImgs[i] = (ImageView) findViewById(btmImgIds[i]);
		}

		for (int i = 0; i < btnLinerIds.length; i++) {
			btmLiners[i] = (LinearLayout) findViewById(btnLinerIds[i]);
			btmLiners[i].setOnClickListener(this);
		}

		// With the switch on, tab 0 is requested, but currentSelectedBottom starts at 0, so
		// changeBottom sees no change and returns before recoloring, leaving initView's
		// GameFragment in place. With it off, tab 0 is hidden and tab 1 is selected, which swaps
		// in PresentFragment and highlights tab 1.
		if (PalmApplication.getInstance().getShowGameState()) {
			btmLiners[0].setVisibility(View.VISIBLE);
			changeBottom(R.id.lin_btm_0);
		} else {
			btmLiners[0].setVisibility(View.GONE);
			changeBottom(R.id.lin_btm_1);
		}
	}

	/**
	 * 点击底部btn
	 * 
	 * @param viewId
	 *            点击的View id
	 */
	public void changeBottom(int viewId) {

		// Finds the clicked id's tab index by linear search; it stays -1 for ids not in
		// btnLinerIds.
		int postion = -1;
		for (int i = 0; i < btnLinerIds.length; i++) {
			if (viewId == btnLinerIds[i]) {
				postion = i;
			}
		}

		// Returns for unknown ids and for the tab already selected. Example: with tab 1 selected
		// and lin_btm_2 clicked, the position is 2, VideoFragment replaces the content and tab 2
		// is highlighted.
		if (!(postion >= 0 && currentSelectedBottom != postion)) {
			return;
		}

		switch (viewId) {

		case R.id.lin_btm_0:

			topbar.setVisibility(View.VISIBLE);
			// Each switch begins a new transaction because a committed one cannot be reused;
			// replace removes whatever fragment currently sits in R.id.content.
			mFragmentTransaction = mFragmentManager.beginTransaction();

			if (homeFragment == null) {
				homeFragment = new GameFragment();
			}
			mFragmentTransaction.replace(R.id.content, homeFragment);

			mFragmentTransaction.commit();
			break;

		case R.id.lin_btm_1:
			topbar.setVisibility(View.VISIBLE);
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (gitBagFragment == null) {
				gitBagFragment = new PresentFragment();
			}
			mFragmentTransaction.replace(R.id.content, gitBagFragment);
			mFragmentTransaction.commit();
			break;

		case R.id.lin_btm_2:

			topbar.setVisibility(View.VISIBLE);
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (videoFragment == null) {
				videoFragment = new VideoFragment();
			}
			mFragmentTransaction.replace(R.id.content, videoFragment);
			mFragmentTransaction.commit();
			break;

		case R.id.lin_btm_3:

			topbar.setVisibility(View.VISIBLE);
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (gameArticleFragment == null) {
				gameArticleFragment = new GameArticleFragment();
			}
			mFragmentTransaction.replace(R.id.content, gameArticleFragment);
			mFragmentTransaction.commit();
			break;

		case R.id.lin_btm_4:
			// The forum tab is the only one that hides the top bar; every other tab shows it
			// again.
			topbar.setVisibility(View.GONE);
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (mForumFragment == null) {
				mForumFragment = new ForumFragment();
			}
			mFragmentTransaction.replace(R.id.content, mForumFragment);
			mFragmentTransaction.commit();
			break;

		default:
			break;
		}

		// Stored only after the fragment switch so that the highlight loops below use the new
		// index.
		this.currentSelectedBottom = postion;

		Loger.d(TAG, this.currentSelectedBottom + "");
		for (int i = 0; i < btmTxIds.length; i++) {
			if (this.currentSelectedBottom == i) {

				// Selected text takes Cfg_Color.btm_txitem_selected, and every other tab takes the
				// btm_tx_normal color resource.
				btmTxs[i].setTextColor(Cfg_Color.btm_txitem_selected);
				Loger.d(TAG, i + "==setRed");
			} else {

				Loger.d(TAG, i + "==setBlack");
				btmTxs[i].setTextColor(getResources().getColor(R.color.btm_tx_normal));
			}
		}
		// 设置图片的变化
		for (int i = 0; i < btmImgIds.length; i++) {
			if (this.currentSelectedBottom == i) {

				// Icons take the selected or the normal drawable at the same index.
				btmImgs[i].setImageResource(btmImg_slet_Drawables[i]);
			} else {

				btmImgs[i].setImageResource(btmImg_nomal_Drawables[i]);
			}
		}
	}

	public void doLogin(final String userName, final String pwd) {

		// The progress dialog is hidden on every outcome: in the finally block of the success path
		// and in the error listener.
		showProgressDialog();
		// POSTs to the login URL; the body parameters come from getParams below.
		StringRequest mStringRequest = new MyStringRequest(
				Request.Method.POST,
				Cfg_Url.UserLogin,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// The response body is decoded with the app's key before it is parsed as
						// JSON into a PalmUser.
						String orgData = RequestHelper.decodeData(response,
								PalmApplication.getEncrypKey());
						Loger.d(TAG, "---" + orgData);
						try {

							Gson gson = new Gson();
							Type gType = new TypeToken<PalmUser>() {
							}.getType();
							PalmUser loginuser = gson
									.fromJson(orgData, gType);
							if (loginuser.getStatus().equals("1")) {
								// The password from the argument is set on the parsed user before
								// it becomes the application's current user; checkLoginStatus then
								// refreshes the menu.
								loginuser.setUserPsw(pwd);
								PalmApplication.setUser(loginuser);
								Toast.makeText(
										MainActivity.this,
										getString(R.string.login_success),
										Toast.LENGTH_SHORT).show();

								checkLoginStatus();
							} else {
								// Any other status shows the failure text followed by the server's
								// message.
								Toast.makeText(
										MainActivity.this,
										getString(R.string.login_failed)
												+ loginuser.getMsg(),
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							// Any exception while parsing or reading the result is reported as a
							// network error.
							e.printStackTrace();
							Toast.makeText(MainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
						} finally {
							hiddenProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hiddenProgressDialog();
						Toast.makeText(MainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}, this) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = new HashMap<String, String>();
				// Name and password are both encoded with the same key that decodes the response.
				map.put("userName", RequestHelper.encodeData(userName,
						PalmApplication.getEncrypKey()));
				map.put("userPsw", RequestHelper.encodeData(pwd,
						PalmApplication.getEncrypKey()));
				return map;
			}
		};
		PalmVolleyManager.getInstance().addToRequestQueue(mStringRequest);
	}

	@Override
	public String getRequestUrl() {
		return null;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {

		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so each activity instance registers
		// and unregisters its receiver once.
		unregisterReceiver(mRegisterReceiver);
	}

}
