/*
 * Base for fragments that page through server lists in windows of 20 items, show a blocking
 * progress dialog and supply an empty-list view. The from/to pair moves through add, back and
 * reset, and get_Url_endString turns it into query text. When the fragment stops, the shared
 * Volley manager is asked to drop its cache for the subclass's request URL.
 */
package com.bramevo.palmgame.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.net.PalmVolleyManager;

/**
 * 各页面 Fragment 的基类：内容视图、等待对话框、空视图、分页区间（每次20条）
 */
public abstract class BaseFragment extends Fragment {

	private final static int PER_REQUEST_COUNT = 20;// 每次请求20条数据

	protected View mConentView;

	private int num_from = 0;
	/**
	 * This is an inclusive end, so the first window is 0..19.
	 */
	private int num_to = PER_REQUEST_COUNT - 1;

	private ProgressDialog mProgressDialog;

	public abstract String getRequestUrl();

	public void resetQueryFromAndTo() {
		num_from = 0;
		num_to = PER_REQUEST_COUNT - 1;
	}

	/**
	 * 下一页：0-19, 20-39, 40-59 ...
	 */
	public void addQueryFromAndTo() {
		num_from = num_to + 1;
		num_to = num_to + PER_REQUEST_COUNT;
	}

	/**
	 * 下一页没有取到时退回上一页
	 */
	public void backQueryFromAndTo() {
		// Undoes one addQueryFromAndTo: from 20, to 39 goes back to 0..19.
		num_to = num_from - 1;
		num_from = num_from - PER_REQUEST_COUNT;
	}

	/**
	 * 当前区间的请求后缀
	 */
	public String get_Url_endString() {
		return "?&from=" + num_from + "&to=" + num_to;
	}

	/**
	 * 占位等待
	 */
	public void showProgressDialog() {
		// The dialog is created once and reused. Because it is non-cancelable, the back key cannot
		// dismiss it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.setCancelable(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 隐藏对话框
	 */
	public void hiddenProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public View getEmptyView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_content, null);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop, using whatever URL the subclass returns at that moment.
		PalmVolleyManager.getInstance().removeCacheByUrl(getRequestUrl());
	}
}
