/*
 * Tests SettingActivity's entries. open() taps an entry, checks which activity it started, and
 * builds that activity from the captured intent. The remaining tests check the update toast and
 * the feedback screen directly.
 */
package com.bramevo.palmgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

	/** 检查更新，服务回答没有更新 */
	@Test
	public void checkUpdateToastsNoUpdate() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.re_checkUpdate).performClick();
		// The toast is checked straight after the click with no waitFor, so the no-update answer
		// must be shown before the click returns.
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
	}

	/** 关于我们显示版本号 */
	@Test
	public void aboutUsShowsVersion() {
		Activity about = open(R.id.re_aboutus, AboutUsActivity.class);
		assertEquals("当前版本:1.0", ((TextView) about.findViewById(R.id.tx_appVersion)).getText().toString());
	}

	/** 免责声明显示声明内容 */
	@Test
	public void disclaimerShowsContent() {
		Activity disclaimer = open(R.id.re_disclaimer, DisclaimerActivity.class);
		// The disclaimer screen must show the disclaimer_content string resource as one of its
		// visible texts.
		assertTrue(texts(disclaimer.getWindow().getDecorView()).contains(disclaimer.getString(R.string.disclaimer_content)));
	}

	/** 意见反馈打开反馈页并关掉设置页 */
	@Test
	public void feedbackOpensFeedbackScreen() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.re_advice).performClick();
		// The feedback screen is matched by class name string, and the settings screen finishes
		// after starting it.
		assertEquals("com.umeng.fb.FeedbackActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** 点设置页的一项，打开它启动的页面 */
	private static <T extends Activity> T open(int item, Class<T> screen) {
		// Builds and starts a settings screen, taps the given entry, checks the started class, and
		// returns that screen built from the same intent.
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(item).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
