/*
 * Supplies the five game tabs to a ViewPager. getItem creates each tab's fragment on first request
 * and returns the same instance after that. getPageTitle takes the label from CONTENT at the same
 * index, so the order of the switch cases must match the order of CONTENT.
 */
package com.bramevo.palmgame.fragment.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramevo.palmgame.fragment.game.CategoryFragment;
import com.bramevo.palmgame.fragment.game.H5GameFragment;
import com.bramevo.palmgame.fragment.game.NewestFragment;
import com.bramevo.palmgame.fragment.game.RankFragment;
import com.bramevo.palmgame.fragment.game.RecommendFragment;

public class GameFragmentAdapter extends FragmentPagerAdapter  {
	/**
	 * Tab labels in page order; their count also sets getCount through mCount.
	 */
	private static final String[] CONTENT = new String[] { "推荐", "最新", "H5游戏","分类",
			"排行"};
	private RecommendFragment mRecommendFragment;
	private NewestFragment mNewerFragment;
	private CategoryFragment mCategoryFragment;
	private RankFragment mRankFragment;
	private H5GameFragment mH5Fragment;
	private int mCount = CONTENT.length;
	public GameFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 4 fall through to null.
		switch (position) {
		case 0:// 推荐
			if (mRecommendFragment == null) {
				mRecommendFragment = new RecommendFragment();
			}
			return mRecommendFragment;
		case 1:// 最新
			if (mNewerFragment == null) {
				mNewerFragment = new NewestFragment();
			}
			return mNewerFragment;
		case 2:// H5游戏
			if (mH5Fragment == null) {
				mH5Fragment = new H5GameFragment();
			}
			return mH5Fragment;
		case 3:// 分类
			if (mCategoryFragment == null) {
				mCategoryFragment = new CategoryFragment();
			}
			return mCategoryFragment;
		case 4:// 排行
			if (mRankFragment == null) {
				mRankFragment = new RankFragment();
			}
			return mRankFragment;
		}
		return null;
	}

	@Override
	public int getCount() {
		return mCount;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside CONTENT; for example, position 7 gives index 2.
		return CONTENT[position % CONTENT.length];
	}
}
