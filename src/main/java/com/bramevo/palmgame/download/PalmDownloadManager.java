/*
 * Wraps the system DownloadManager to fetch game APKs into a PalmDownload folder at the root of
 * external storage. A lazily created singleton keeps two in-memory maps, one from app id to
 * download id and one the other way round. startDownload fills both after enqueueing, and
 * PalmDownReceiver calls checkDownId to tell whether a broadcast belongs to one of these
 * downloads. The folder is created once, at construction, and the maps are not stored anywhere, so
 * they start empty in each new process.
 */
package com.bramevo.palmgame.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.util.Loger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PalmDownloadManager {

	private static final String TAG = "PalmDownloadManager";
	private static PalmDownloadManager INSTANCE = null;
	private DownloadManager mDownloadManager = null;
	private static final String PATH_DOWNLAOD = "/PalmDownload/";
	public Context ctx;
	/**
	 * Keyed by app id, so starting the same app again overwrites its download id here, while the
	 * older id stays in the reverse map.
	 */
	private Map<String, Long> mDownIds = null;// 下载队列的dwonloadId
	/**
	 * Keyed by download id; this is the map checkDownId reads.
	 */
	private Map<Long, String> mRverDownIdsMap = null;

	/**
	 * 获取实例
	 * 
	 * @param ctx
	 * @return
	 */
	public static PalmDownloadManager getInstance(Context ctx) {
		// The context from the first call is kept and used for every later call, and contexts
		// passed afterwards are ignored.
		if (INSTANCE == null) {
			INSTANCE = new PalmDownloadManager(ctx);
		}
		return INSTANCE;
	}

	private PalmDownloadManager() {

	}

	private PalmDownloadManager(Context ctx) {
		this.ctx = ctx;
		initManager(this.ctx);
	}

	/**
	 * 
	 * @param ctx
	 *            上下文
	 * @return
	 */
	private boolean initManager(Context ctx) {
		boolean result = true;
		mDownloadManager = (DownloadManager) ctx
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Runs only at construction: if no storage is mounted then, the folder is not made here.
		createDownloadPath();
		mDownIds = new HashMap<String, Long>();
		mRverDownIdsMap = new HashMap<Long, String>();
		return result;
	}

	/**
	 * 
	 * @param entity
	 * @return
	 */
	public boolean startDownload(final GameEntity entity) {
		boolean result=false;
		// An empty URL returns false silently. A URL not starting with "http" shows a failure
		// toast and returns false; "https" passes this test.
		if (!TextUtils.isEmpty(entity.getDownloadUrl())) {
			Loger.d(TAG, "-----" + entity.getDownloadUrl());
			Loger.d(TAG, entity.toString());
			if (!entity.getDownloadUrl().startsWith("http")) {
				Toast.makeText(ctx, ctx.getString(R.string.addDownload_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				Loger.d(TAG, entity.toString());
				result=startDownload(entity.getDownloadUrl(),
						entity.getAppName(), entity.getAppId());
			}
		}
		return result;
	}

	/**
	 * 
	 * @param url
	 * @return
	 */
	public String getFileName4romUrl(String url) {
		String fileName = null;
		if (TextUtils.isEmpty(url)) {
			return fileName;
		} else {
			// Takes everything after the last slash, so "a/b/game.apk" gives "game.apk". A URL
			// with no slash gives lastIndex -1 and returns the whole string, and any query string
			// is kept.
			int lastIndex = url.lastIndexOf("/");
			fileName = url.substring(lastIndex + 1);
			Loger.d(TAG, "fileName:" + fileName);
			Loger.d(TAG, "flleName_deco:" + RequestHelper.decode(fileName));
		}
		return fileName;
	}

	/**
	 * 开启一个下载任务
	 * 
	 * @param urlLink
	 * @param descri
	 * @param appId
	 * @return
	 */
	public boolean startDownload(String urlLink, String descri, String appId) {
		boolean result = true;
		// getSDPath re-reads the storage state on every call, so it is checked again when the
		// destination path is built below.
		if (getSDPath() == null) {// 没有SD卡，无处保存
			Toast.makeText(ctx, ctx.getString(R.string.no_sdcard),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		Uri uri = Uri.parse(urlLink);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The destination is the storage root followed by "/PalmDownload/" and the last segment of
		// the URL, so two URLs ending in the same name share one target file.
		request.setDestinationUri(Uri.fromFile(new File(getSDPath()
				+ PATH_DOWNLAOD + getFileName4romUrl(urlLink))));
		request.setDescription(descri);
		request.setTitle(descri);//标题
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setMimeType("application/vnd.android.package-archive");
		// Both maps are filled only after enqueue returns an id, which lets the receiver recognise
		// the download. The method returns true even if the download fails later.
		long tempDownId = mDownloadManager.enqueue(request);
		mDownIds.put(appId, tempDownId);
		mRverDownIdsMap.put(tempDownId, appId);
		Toast.makeText(ctx, ctx.getString(R.string.addDownload_sucess),
				Toast.LENGTH_SHORT).show();
		return result;
	}

	/**
	 * Only the reverse map's keys are consulted; the loop just logs each tracked id. The long
	 * argument is boxed to Long for the contains check.
	 */
	public boolean checkDownId(long downId) {
		boolean result = false;
		Set<Long> downIds = mRverDownIdsMap.keySet();
		Iterator<Long> it = downIds.iterator();
		while (it.hasNext()) {
			Log.d("ids", it.next() + "");
		}
		if (downIds.contains(downId)) {
			result = true;
		}
		return result;
	}

	/** 
	 * 获取SD卡根目录路径，未挂载时为 null
	 */
	public String getSDPath() {
		File sdDir = null;
		// Only MEDIA_MOUNTED counts, so read-only or removed storage makes this return null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		Log.d("mDown", sdDir + PATH_DOWNLAOD);
		return sdCardExist ? sdDir.toString() : null;
	}

	/**
	 *创建地址
	 * @return
	 */
	public boolean createDownloadPath() {
		boolean result = false;
		if (getSDPath() == null) {// 没有SD卡
			return result;
		}
		File file = new File(getSDPath() + PATH_DOWNLAOD);
		// Any existing entry at the path counts as success, even a plain file. mkdir creates only
		// the last level, which is enough because the storage root already exists.
		if (!file.exists() && !file.isDirectory()) {//创建文件夹
			result = file.mkdir();
		} else {
			result = true;
		}
		return result;
	}

}
