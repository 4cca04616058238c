/*
 * Static helpers for the request layer: device headers, a per-device key, encrypt and decrypt
 * through Des3, UTF-8 URL encoding, and fetching an image over HTTP. getHeaders and getEncrypKey
 * build the same device string, IMEI followed by serial number, so the header value and the key
 * derive from one device identity.
 */
package com.bramevo.palmgame.fragment.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramevo.palmgame.util.DeviceTool;
import com.bramevo.palmgame.util.Loger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestHelper {
	private static String TAG = RequestHelper.class.getSimpleName();
	private final static String ANDROID_TYPE = "2";

	/**
	 * deviceType is fixed to "2"; deviceUid joins IMEI and serial with no separator.
	 */
	public static Map<String, String> getHeaders(Context ctx) {

		Map<String, String> hearders = new HashMap<String, String>();
		hearders.put("deviceType", ANDROID_TYPE);
		hearders.put("deviceUid",
				DeviceTool.getIMEI(ctx) + DeviceTool.getSerialNumber());

		return hearders;
	}

	public static String getEncrypKey(Context ctx) {
		String infoString = DeviceTool.getIMEI(ctx)
				+ DeviceTool.getSerialNumber();

		// Keeps the first 24 characters of the MD5 hex string; a digest shorter than 24 would make
		// substring throw.
		return MD5Encrypt.get32Md5(infoString).substring(0, 24);
	}

	
	public static String decodeData(String encryData, String key) {
		Loger.d(TAG, "decodeData___:" + encryData);
		String result = Des3.myEcbDecode(encryData, key);
		Loger.d(TAG, "decode_result_" + result);

		return result;
	}

	public static String encodeData(String encryData, String key) {

		return Des3.myEcbEncode(encryData, key);
	}

	public static String encode(String word) {
		// Stays null if UTF-8 is reported unsupported, so callers get null rather than an
		// exception.
		String result = null;
		try {
			result = URLEncoder.encode(word, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String decode(String word) {
		String result = null;
		try {
			result = URLDecoder.decode(word, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// Only the connect phase is limited to 6000 ms; any exception, including a malformed
			// URL, leaves the returned bitmap null.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

}
