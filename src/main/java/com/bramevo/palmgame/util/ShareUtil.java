/*
 * Shares a title and a link as plain text through the system chooser.
 */
package com.bramevo.palmgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享，用系统的分享列表
 */
public class ShareUtil {

	public static ShareUtil getInstance(Context ctx) {
		// Each call returns a new, stateless instance.
		return new ShareUtil();
	}

	/**
	 * 分享标题和链接
	 */
	public void doShare(String title, String iconUrl, String url, Activity activity, boolean isGame) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The subject carries the title, and the body joins the title and the URL with a space.
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
