/*
 * Shows a two-page ViewPager of fragments from MyPresentFragmentAdapter under a top bar with a
 * back button, with a two-tab indicator above the pager. Each tab is a frame, an underline image
 * and a label, looked up through parallel id arrays. Tapping a tab only moves the pager. The
 * pager's page-selected callback then restyles the tabs, so swipes and taps share one styling
 * path. currentIndicatorPo holds the page on show and is written by both paths.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.config.Cfg_Color;
import com.bramevo.palmgame.util.Loger;

/**
 * 我的礼包
 */
public class MyPresentsActivity extends PalmBaseActivity implements View.OnClickListener{

	private static final String TAG = MyPresentsActivity.class.getSimpleName();

	/**
	 * The three id arrays are parallel and ordered by page index. They must keep the same length,
	 * because onPageSelected indexes topTxs within the bounds of topImgIds.
	 */
	private int[] topFraIds = { R.id.tp_frame0, R.id.tp_frame1 };
	private int[] topImgIds = { R.id.tp_img0, R.id.tp_img1 };
	private int[] topTxIds = { R.id.tp_tx0, R.id.tp_tx1 };

	private FrameLayout topFrames[] = new FrameLayout[topFraIds.length];
	private ImageView topImgs[] = new ImageView[topImgIds.length];
	private TextView topTxs[] = new TextView[topTxIds.length];

	/**
	 * Both onPageSelected and changeMyIndicatorState write this index, so a tap on the tab already
	 * shown is ignored whether that page was reached by a swipe or by a tap.
	 */
	private int currentIndicatorPo = 0;// 当前指示器的索引

	ViewPager mViewPager;// 装Fragment的
	MyPresentFragmentAdapter mAdapter;
	
	//topbar controls
	private ImageView topBack,top_rightImg;
	private TextView topTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myg_present);
		initTopView();
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new MyPresentFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);// 首次启动程序要显示的标签索引
		
		// The indicator views must be looked up before the listener below can restyle them.
		initMyIndicatorItem(null);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Example: selecting page 1 shows tp_img1 and gives tp_tx1 the selected colour.
				// tp_img0 is hidden but keeps its space, and tp_tx0 gets the normal colour.
				for (int i = 0; i < topImgIds.length; i++) {
					if (i == position) {
						topImgs[i].setVisibility(View.VISIBLE);
						topTxs[i].setTextColor(Cfg_Color.tp_txitem_selected);
					} else {
						topImgs[i].setVisibility(View.INVISIBLE);
						topTxs[i].setTextColor(Cfg_Color.tp_txitem_normal);
					}
				}
				currentIndicatorPo = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		changeMyIndicatorState(topFraIds[0]);
	}
	
	/**
	 * 初始化顶部栏
	 */
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView)topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(getString(R.string.my_presents));
		topBack.setOnClickListener(this);
		top_rightImg.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 初始化指示器控件
	 *
	 * @param view
	 */
	private void initMyIndicatorItem(View view) {
		for (int i = 0; i < topFraIds.length; i++) {
			topFrames[i] = (FrameLayout) findViewById(topFraIds[i]);
			topFrames[i].setOnClickListener(this);
		}
		for (int i = 0; i < topImgIds.length; i++) {
			topImgs[i] = (ImageView) findViewById(topImgIds[i]);
		}
		for (int i = 0; i < topTxIds.length; i++) {
			topTxs[i] = (TextView) findViewById(topTxIds[i]);
		}
	}

	/**
	 * 点击不同指示器,切换指示器样式
	 *
	 * @param viewId
	 */
	private void changeMyIndicatorState(int viewId) {
		// 点击不同指示器,切换指示器样式
		int postion = -1;
		/************ 判断position ************/
		for (int i = 0; i < topFraIds.length; i++) {
			if (viewId == topFraIds[i])
				postion = i;
		}
		// 不是指示器或已是当前页时不切换
		if (postion < 0 || postion == currentIndicatorPo)
			return;

		for (int i = 0; i < topFraIds.length; i++) {
			if (viewId == topFraIds[i]) {
				// Only the pager is moved here. The tab styling follows from onPageSelected, which
				// the pager calls for the new page.
				mViewPager.setCurrentItem(i, true);
			}
		}
		currentIndicatorPo = postion;
	}


	@Override
	public void onClick(View view) {
		Loger.d(TAG, "click:" + view.getId());
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			// Every other click, the tab frames included, lands here. Ids that match no tab leave
			// postion at -1 and are ignored.
			changeMyIndicatorState(view.getId());
			break;
		}
	}

	@Override
	public String getRequestUrl() {
		// This screen has no request URL, so the base onStop passes null to the cache removal.
		return null;
	}
}
