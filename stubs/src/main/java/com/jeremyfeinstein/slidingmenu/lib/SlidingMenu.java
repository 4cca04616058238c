/*
 * setMode and setTouchModeAbove do nothing here, and showMenu ignores animate and moves the
 * content at once, whereas the SlidingMenu library applies the mode and touch mode and animates
 * the slide when asked.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served): a frame that takes the activity's content and
 * keeps the menu behind it; showMenu shows the menu and moves the content aside, showContent hides it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private View mMenu;
	private View mContent;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** 把activity的内容移进本控件 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = parent.getChildAt(0);
		parent.removeView(mContent);
		addView(mContent);
		parent.addView(this);
	}

	/** 菜单放在内容后面，先隐藏 */
	public void setMenu(View menu) {
		mMenu = menu;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		mMenu.setVisibility(View.GONE);
		addView(mMenu, 0, params);
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	public void showMenu(boolean animate) {
		mMenu.setVisibility(View.VISIBLE);
		mContent.setTranslationX(getResources().getDisplayMetrics().widthPixels - mBehindOffset);
	}

	public void showContent() {
		mMenu.setVisibility(View.GONE);
		mContent.setTranslationX(0);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu(animate);
		}
	}
}
