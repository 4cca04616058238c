/*
 * Pager adapter that makes one ImageView per URL on demand, starts loading its image, and removes
 * the view when the pager discards the page.
 */
package com.bramevo.palmgame.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramevo.palmgame.fragment.request.MyImgController;

/**
 * 游戏截图：每张图一页
 */
public class GamedetailPagerAdaper extends PagerAdapter {

	private Context ctx;
	private String[] imageUrls;

	public GamedetailPagerAdaper(Context ctx, String[] imageUrls) {
		this.ctx = ctx;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// The array must be non-null, though it may be empty.
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the ImageView itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(ctx);
		MyImgController.m_DisplayImage(imageUrls[position], imageView);
		container.addView(imageView);
		// Returning the view as the key ties it to isViewFromObject and destroyItem.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
