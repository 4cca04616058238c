/*
 * Handles DownloadManager broadcasts for downloads this app started. On completion it asks
 * PalmDownloadManager whether the id is one it enqueued, and if so it opens the downloaded APK in
 * the system package installer. Notification clicks are only checked and logged, and any other
 * action is just logged.
 */
package com.bramevo.palmgame.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * APP 后台更新消息下载的监听
 */
public class PalmDownReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		PalmDownloadManager mDownloadManager = PalmDownloadManager.getInstance(context);
		// Defaults to -1 when the broadcast carries no download id.
		long myDwonloadID = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long[] clickIds = intent.getLongArrayExtra(
				DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);// 点击的是一组 id
		// Only the first clicked id is checked; a missing or empty array gives -1.
		long myClickId = (clickIds == null || clickIds.length == 0) ? -1 : clickIds[0];
		Log.d("mDown", "----" + intent.getAction() + "---" + myDwonloadID
				+ "----" + myClickId);
		if (strAction.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
			// The id is looked up in the manager's in-memory map, so downloads enqueued by an
			// earlier process are not installed.
			if (mDownloadManager.checkDownId(myDwonloadID)) {
				DownloadManager dManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				Intent install = new Intent(Intent.ACTION_VIEW);
				// The APK MIME type makes ACTION_VIEW open the installer. FLAG_ACTIVITY_NEW_TASK
				// is required because a receiver's context is not an Activity.
				Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
				install.setDataAndType(downloadFileUri,
						"application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		} else if (strAction
				.equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {
			if (mDownloadManager.checkDownId(myClickId)) {
				Log.d("mDown", "click-------");
			}
		}else{
			Log.d("mDown", intent.getAction());
		}
	}

}
