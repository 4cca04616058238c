/*
 * Tests the game-detail download button against Robolectric's DownloadManager. downloadFromDetail
 * opens the detail page for g1, waits for its title, mounts storage, clicks download, checks the
 * toast and returns the id of the queued request. complete broadcasts ACTION_DOWNLOAD_COMPLETE for
 * a given id and drains the main looper. The tests then check the request fields, the install
 * intent, the no-storage path and that an unknown id is ignored.
 */
package com.bramevo.palmgame.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.ui.GameDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

	/**
	 * One application instance serves strings, the download service, broadcasts and the record of
	 * started activities for every helper.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** 详情页的下载按钮：加入系统下载（标题、路径），提示；返回下载 id */
	private long downloadFromDetail() {
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("appId", "g1")).setup().get();
		// The click is made only after the game title is on screen, so the button acts on a loaded
		// game.
		waitFor(() -> texts(a.getWindow().getDecorView()).contains("三国英雄传"));
		// Storage must be mounted before the click; noSdCardToastsAndDoesNotEnqueue sets
		// MEDIA_UNMOUNTED at the same step to take the other branch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.game_download).performClick();
		assertEquals(app.getString(R.string.addDownload_sucess), ShadowToast.getTextOfLatestToast());
		// Unfiltered query; the COLUMN_ID of the first row is taken as the id of the request just
		// added.
		Cursor c = downloads().query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		return c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
	}

	private DownloadManager downloads() {
		return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private void complete(long id) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling the main looper runs the receiver's work, so the callers can read started
		// activities right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 下载请求带标题和路径，下载完成时打开安装 */
	@Test
	public void downloadEnqueuesAndCompletionInstalls() {
		long id = downloadFromDetail();
		// getRequest returns the platform Request, and a second shadowOf turns it into a
		// ShadowRequest that exposes title, URI and destination.
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
		assertEquals("三国英雄传", request.getTitle());
		assertEquals(server.baseUrl() + "apk/g1.apk", request.getUri().toString());
		// Only the path's ending is checked because the prefix depends on the external storage
		// directory; the full path is the failure message.
		assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("/PalmDownload/g1.apk"));

		complete(id);
		// The receiver starts the install as the application's next activity: ACTION_VIEW with the
		// APK MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** 没有 SD 卡：提示，不加入下载 */
	@Test
	public void noSdCardToastsAndDoesNotEnqueue() {
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("appId", "g1")).setup().get();
		waitFor(() -> texts(a.getWindow().getDecorView()).contains("三国英雄传"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		a.findViewById(R.id.game_download).performClick();
		assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		// An empty cursor proves nothing was enqueued.
		assertFalse(downloads().query(new DownloadManager.Query()).moveToFirst());
	}

	/** 不是自己加入的下载 id：不安装 */
	@Test
	public void receiverIgnoresOtherDownloads() {
		long id = downloadFromDetail();
		// id + 100 cannot equal the id just returned, so a null next activity shows the receiver
		// ignored it.
		complete(id + 100);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
