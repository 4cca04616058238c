/*
 * Static helpers that read device and app facts: a device identifier with a fallback, the build
 * serial, the version code and name, network connectivity, and the screen size in pixels. One
 * helper also opens the Wi-Fi settings.
 */
package com.bramevo.palmgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceTool {

	/**
	 * 手机串号，读不到时用 ANDROID_ID
	 */
	public static String getIMEI(Context ctx) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission this throws SecurityException, which is caught so the
			// fallback below runs.
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// 没有读手机状态的权限
		}
		if (id == null) {
			id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Returns an empty string, never null, when both sources fail.
		return id == null ? "" : id;
	}

	/**
	 * 设备序列号
	 */
	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	/**
	 * {versionCode, versionName}
	 */
	public static String[] getVerCode(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			// The versionCode is turned into text so both entries fit the String array.
			return new String[] { String.valueOf(info.versionCode), info.versionName };
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Both entries are empty if the package cannot be found.
			return new String[] { "", "" };
		}
	}

	/**
	 * 是否联网
	 */
	public static boolean isConnectingToInternet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 打开 wifi 设置
	 */
	public static void jumpToWifiSetting(Context ctx) {
		// Started without the new-task flag, so ctx should be an Activity.
		ctx.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * 屏幕 {宽, 高}
	 */
	public static int[] getWidthAndHeight(Context ctx, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the metrics of the activity's default display.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
