/*
 * Tests MainActivity's start state and back key. The system property "SWITCH-1.0" decides whether
 * the game tab is shown and which fragment fills the content area. The first test relies on the
 * property being "1" when the activity is built; the second clears it first. The back key test
 * walks the exit dialog through the shadow API.
 */
package com.bramevo.palmgame.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.fragment.GameFragment;
import com.bramevo.palmgame.fragment.PresentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

	/** 开关为 "1" 时显示游戏页签并打开游戏页，推荐页填上服务器的数据 */
	@Test
	public void switchOnShowsGameTabAndRecommendPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_btm_0).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GameFragment);
		waitFor(() -> texts(activity.getWindow().getDecorView()).contains("疯狂消除H5"));
	}

	/** 开关未设：游戏页签隐藏，打开礼包页 */
	@Test
	public void switchUnsetOpensPresents() {
		// With the property cleared, the game tab is GONE and PresentFragment fills the content
		// area instead of GameFragment.
		System.clearProperty("SWITCH-1.0");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.lin_btm_0).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PresentFragment);
	}

	/** 返回键先问是否退出，取消则留在首页 */
	@Test
	public void backKeyAsksBeforeExit() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both down and up are dispatched, making one full back press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出新掌游?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismiss queued by the negative button run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancelling the question leaves the activity running.
		assertFalse(activity.isFinishing());
	}
}
