/*
 * Tests MyPresentsActivity for a logged-in user. Its ViewPager holds two MyPresentFragment pages:
 * page 0 lists exclusive presents and page 1 lists new-player cards. fragment() finds a page by
 * the tag FragmentPagerAdapter gives it, "android:switcher:<pager id>:<position>", and page()
 * collects that page's visible texts. Server replies arrive asynchronously, so checks wait on
 * those texts.
 */
package com.bramevo.palmgame.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.fragment.game.mypresent.MyPresentFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyPresentsActivityTest extends AppTestBase {

	/** 两个页签列出用户领到的专享礼包和新手卡及其码 */
	@Test
	public void tabsListTheUsersPresentsWithCodes() {
		login();
		MyPresentsActivity activity = Robolectric.buildActivity(MyPresentsActivity.class).setup().get();
		// Page 0 shows codes only after the server reply for the logged-in user arrives.
		waitFor(() -> page(activity, 0).contains("礼包码：P4-0001"));
		assertTrue(page(activity, 0).contains("王国保卫战端午礼包"));
		// Tapping tab frame 1 switches the pager to item 1.
		activity.findViewById(R.id.tp_frame1).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		waitFor(() -> page(activity, 1).contains("卡号：P6-0001"));
		assertTrue(page(activity, 1).contains("三国英雄传新手卡"));
	}

	/** 重建后仍是新手卡；没取到的一页结束等待和刷新，上拉的那页下次再取 */
	@Test
	public void recreatedTabKeepsTypeAndFailedPagesEndRefresh() {
		login();
		ActivityController<MyPresentsActivity> controller = Robolectric.buildActivity(MyPresentsActivity.class).setup();
		// recreate() destroys and rebuilds the activity; page 1 must still load cards, so each
		// page keeps its list type across the rebuild.
		controller.recreate();
		MyPresentsActivity activity = controller.get();
		waitFor(() -> page(activity, 1).contains("卡号：P6-0001"));
		MyPresentFragment cards = (MyPresentFragment) fragment(activity, 1);
		PullToRefreshListView list = (PullToRefreshListView) cards.getView().findViewById(R.id.my_pre_list);
		// Three failing pulls in a row: server down, then an empty reply, then the unparsable
		// reply "x".
		server.down = true;
		pull(list, false);
		server.down = false;
		server.replyText = "";
		pull(list, true);
		server.replyText = "x";
		pull(list, false);
		// After the failures there is a net-error toast and no open waiting dialog, so failed
		// loads end the wait.
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.replyText = null;
		pull(list, false);
		// Once replies are normal again, the next pull asks for rows 20 to 39, a page of 20. Only
		// the first page (0 to 19) was ever accepted, so the failed pulls did not advance the
		// offset.
		assertTrue(cards.getRequestUrl().contains("?&from=20&to=39&"));
	}

	/**
	 * Status "1" with an id and a name makes the application treat this user as logged in.
	 */
	private static void login() {
		PalmUser tester = new PalmUser();
		tester.setStatus("1");
		tester.setUserId("1");
		tester.setUserName("tester");
		PalmApplication.setUser(tester);
	}

	/**
	 * Looks up the page by its FragmentPagerAdapter tag, so it returns null for a page that was
	 * never created.
	 */
	private static Fragment fragment(MyPresentsActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** 第 position 页上可见的文字 */
	private static List<String> page(MyPresentsActivity activity, int position) {
		return texts(fragment(activity, position).getView());
	}
}
