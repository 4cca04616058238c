/*
 * Stores and reads a user name and a password in one private SharedPreferences file, each under
 * its own key.
 */
package com.bramevo.palmgame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住的登录名和密码
 */
public class PreferenceUtil {
	private static final String NAME = "palm_user";
	private static final String KEY_NAME = "userName";
	private static final String KEY_PWD = "userPwd";

	private static SharedPreferences getSp(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveUserName(Context ctx, String name) {
		// commit writes synchronously and blocks the calling thread until the write is done.
		getSp(ctx).edit().putString(KEY_NAME, name).commit();
	}

	public static void saveUserPwd(Context ctx, String pwd) {
		getSp(ctx).edit().putString(KEY_PWD, pwd).commit();
	}

	public static String readUserName(Context ctx) {
		// Returns an empty string when nothing was saved.
		return getSp(ctx).getString(KEY_NAME, "");
	}

	public static String readUserPwd(Context ctx) {
		return getSp(ctx).getString(KEY_PWD, "");
	}
}
