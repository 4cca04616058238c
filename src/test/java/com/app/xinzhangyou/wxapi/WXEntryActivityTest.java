/*
 * Checks that the WeChat callback activity is registered under this package, is exported to other
 * apps, and stays open after a full lifecycle start under Robolectric.
 */
package com.app.xinzhangyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.bramevo.palmgame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestBase {

	/** 微信回调页按包名下的 wxapi.WXEntryActivity 可从外部打开 */
	@Test
	public void wxEntryOpensFromOutside() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.app.xinzhangyou.wxapi.WXEntryActivity");
		// Resolving by class name confirms the manifest entry; resolveActivity returns null if the
		// entry is missing, which fails the test.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		assertTrue(info.exported);
		Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		assertFalse(activity.isFinishing());
	}
}
