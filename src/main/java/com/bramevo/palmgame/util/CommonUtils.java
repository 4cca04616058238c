/*
 * Static helpers that check whether external storage is mounted and launch the system crop action
 * for an image.
 */
package com.bramevo.palmgame.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

public class CommonUtils {

	/**
	 * 是否有 SD 卡
	 */
	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 裁剪图片，结果以请求码 100 返回，图片在 "data" 中
	 */
	public static void startPhotoZoom(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks for a square crop scaled to 150 by 150 pixels and returned inline in the result
		// intent rather than written to a file.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 100);
	}
}
