package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng update (a service, not served): every check answers "no update" (1) to the
 * listener set, at once.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener sListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/**
	 * Umeng answers only after a network check.
	 */
	public static void update(Context context) {
		if (sListener != null) {
			sListener.onUpdateReturned(1, null);
		}
	}

	/** 没有更新，不会调用到 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
