/*
 * Supplies the two gift tabs, both UniquePresentFragment instances, with the second built with
 * true. Each is created on first request and reused afterwards.
 */
package com.bramevo.palmgame.fragment.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramevo.palmgame.fragment.present.UniquePresentFragment;

public class PresentFragmentAdapter extends FragmentPagerAdapter  {
	
	/**
	 * This field is static, so setCount on one adapter changes getCount for every instance.
	 */
	private static int FRAGITEM_COUNT=2;//Item的数量
	private UniquePresentFragment mExclusiveFragment;
	private UniquePresentFragment mFresherCardFragment;
	public PresentFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:// 专属
			if (mExclusiveFragment == null) {
				mExclusiveFragment = new UniquePresentFragment();
			}
			return mExclusiveFragment;
		case 1:// 新手专属
			if (mFresherCardFragment == null) {
				mFresherCardFragment = new UniquePresentFragment(true);
			}
			return mFresherCardFragment;
		}
		return null;
	}

	@Override
	public int getCount() {
		return FRAGITEM_COUNT;
	}
	/**
	 * 改变Item数量
	 */
	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored. An accepted count is followed by
		// notifyDataSetChanged so the pager re-reads getCount.
		if (count>0&& count<=10 ) {
			FRAGITEM_COUNT=count;
			notifyDataSetChanged();
		}
	}
}
