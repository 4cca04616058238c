package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (a service, not served): counts nothing; the online parameters are
 * answered from the JVM system property of the same name, "" when unset.
 */
public class MobclickAgent {

	/**
	 * Records no session, unlike Umeng.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty(key, "");
	}
}
