/*
 * Feeds the URL array from the intent straight into a GamedetailPagerAdaper, then jumps to the
 * starting page; a missing "po" extra opens page 0.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.ui.adapter.GamedetailPagerAdaper;

/**
 * 截图大图浏览：extras "url" 为全部截图，"po" 为打开时的那张
 */
public class ImgPagerActivity extends PalmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.img_pager);
		pager.setAdapter(new GamedetailPagerAdaper(this, getIntent().getStringArrayExtra("url")));
		pager.setCurrentItem(getIntent().getIntExtra("po", 0));
	}

	@Override
	public String getRequestUrl() {
		// Returns null; this screen issues no request of its own.
		return null;
	}
}
