/*
 * Pager adapter that builds a new TrendsFragment for each page and offsets the position by the
 * first article type; the page count comes from ArticleType.
 */
package com.bramevo.palmgame.fragment.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramevo.palmgame.config.ArticleType;
import com.bramevo.palmgame.fragment.gamearticle.TrendsFragment;

/**
 * 文章的五个分类页，第 i 页为 ArticleType i+1
 */
public class GameArticleFragmentAdapter extends FragmentPagerAdapter {

	public GameArticleFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 2 becomes TRENDS + 2, so every page gets a valid type only if the types run
		// consecutively from TRENDS.
		return new TrendsFragment(position + ArticleType.TRENDS);
	}

	@Override
	public int getCount() {
		return ArticleType.ArticleTypeCount;
	}
}
