/*
 * Process-wide holder of one Volley RequestQueue. create(context) must run first; until then the
 * public getInstance() returns null. addToRequestQueue tags every request with this class's name,
 * and that tag is what the no-argument cancleAll cancels.
 */
package com.bramevo.palmgame.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bramevo.palmgame.util.Loger;

@SuppressLint("NewApi")
public class PalmVolleyManager {
	private static final String TAG = PalmVolleyManager.class.getSimpleName();
	private static PalmVolleyManager mInstance;
	private RequestQueue mRequestQueue;
	private static Context mCtx;
	private PalmVolleyManager(Context context) {
		// mCtx must be set before getRequestQueue runs, because the queue is built from it.
		mCtx = context;
		mRequestQueue = getRequestQueue();
	}

	private static synchronized PalmVolleyManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PalmVolleyManager(context);
		}

		return mInstance;
	}
	public static boolean create(Context context){
		getInstance(context);
		
		return true;
	}
	public static synchronized PalmVolleyManager getInstance() {

		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mCtx);
		}

		return mRequestQueue;
	}

	public void cancleAll(Object tag){
		if(mRequestQueue != null){
			mRequestQueue.cancelAll(tag);
		}
		
	}
	public void cancleAll(){
		if(mRequestQueue != null){
			mRequestQueue.cancelAll(TAG);
		}
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Overwrites any tag the caller set, so cancleAll(tag) with another tag won't match
		// requests added here.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void removeCacheByUrl(String url) {
		// Null or empty URLs are ignored; otherwise the cache entry stored under that exact key is
		// removed.
		if (!TextUtils.isEmpty(url)) {

			Cache cache = getRequestQueue().getCache();
			cache.remove(url);

			Loger.d(TAG, "remove:" + url);
		}
	}

}
