/*
 * Base activity for the app's screens: it hides the window title, reports resume and pause to
 * Umeng analytics and offers a shared loading dialog. When the device is offline on resume or
 * restart, it shows a network-error dialog that can't be dismissed. It also keeps a from/to paging
 * window of 20 items as a URL suffix for subclasses. On stop it drops the cached response for
 * whatever URL the subclass returns from getRequestUrl.
 */
package com.bramevo.palmgame.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.DeviceTool;
import com.umeng.analytics.MobclickAgent;

public abstract class PalmBaseActivity extends FragmentActivity{

	protected int num_from = 0;// 下拉的起始数据
	/**
	 * PER_REQUEST_COUNT is a compile-time constant, so it is already 20 here even though it is
	 * declared below, and the window starts as 0..19.
	 */
	protected int num_to = num_from + PER_REQUEST_COUNT - 1;// 下拉的结 束数据
	/**
	 * The current window as a URL suffix; resetQueryFromAndTo and addQueryFromAndTo rebuild it.
	 */
	protected String url_endString = ("?&from=" + num_from + "&to=" + num_to);

	private final static int PER_REQUEST_COUNT = 20;// 每次请求20条数据

	private ProgressDialog mProgressDialog;

	private AlertDialog mNetErrorDialog;

	String requestUrl = "";

	public abstract String getRequestUrl();

	public void resetQueryFromAndTo() {
		num_from = 0;
		num_to = 19;
		url_endString = "?&from=" + num_from + "&to=" + num_to;
	}

	public void addQueryFromAndTo() {
		// Moves the window forward by one page: 0..19 becomes 20..39, which gives the suffix
		// ?&from=20&to=39.
		num_from = num_to + 1;

		num_to = num_to + PER_REQUEST_COUNT;
		url_endString = "?&from=" + num_from + "&to=" + num_to;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView. Subclasses call super.onCreate first, so that order
		// holds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The network is checked again here and also in onResume, which follows onRestart;
		// showNetErrorDialog shows no second dialog while one is up.
		if (!DeviceTool.isConnectingToInternet(this)) {
			showNetErrorDialog();
		}
	}

	/**
	 * 占位等待
	 * */
	public void showProgressDialog() {
		// The dialog is created once and reused. The user can't cancel it, so hiddenProgressDialog
		// must be called to remove it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(PalmBaseActivity.this);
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

	public void showAlertDialog(String title, String msg) {
		AlertDialog.Builder bild = new AlertDialog.Builder(
				PalmBaseActivity.this);
		bild.setMessage(msg);
		bild.setTitle(title);
		AlertDialog dialog = bild.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	public void showNetErrorDialog() {
		// A second check from onResume, or from a later restart, returns here while the first
		// dialog is still showing.
		if (mNetErrorDialog != null && mNetErrorDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder bild = new AlertDialog.Builder(
				PalmBaseActivity.this);
		bild.setMessage("请检查网络是否连接");
		bild.setTitle("网络错误");
		// The user can't dismiss the dialog with back or an outside tap. The positive button
		// finishes the activity, and the negative one calls DeviceTool.jumpToWifiSetting.
		bild.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeviceTool.jumpToWifiSetting(PalmBaseActivity.this);
			}
		});

		mNetErrorDialog = bild.create();
		mNetErrorDialog.setCancelable(false);
		mNetErrorDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
		if (!DeviceTool.isConnectingToInternet(this)) {
			showNetErrorDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Asks the Volley manager to drop the cache entry for the subclass's request URL.
		PalmVolleyManager.getInstance().removeCacheByUrl(getRequestUrl());
	}
	
	public View getEmptyView() {
		// The view is inflated without a parent, so the caller must attach it to a container.
		return LayoutInflater.from(PalmBaseActivity.this).inflate(
				R.layout.include_empty_content, null);
	}
}
