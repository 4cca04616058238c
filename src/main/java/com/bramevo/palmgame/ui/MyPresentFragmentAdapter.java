/*
 * Two-page pager adapter that creates a new MyPresentFragment for each page, using the no-argument
 * constructor for page 0 and passing true for page 1.
 */
package com.bramevo.palmgame.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramevo.palmgame.fragment.game.mypresent.MyPresentFragment;

/**
 * 我的礼包：第0页特权礼包，第1页新手卡
 */
public class MyPresentFragmentAdapter extends FragmentPagerAdapter {

	public MyPresentFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 gets the flagged fragment.
		return position == 0 ? new MyPresentFragment() : new MyPresentFragment(true);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
