package com.bramevo.palmgame.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.entity.PalmUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyPresentsActivityTest extends AppTestBase {

	/** J22: 两个页签列出用户领到的专享礼包和新手卡及其码 */
	@Test
	public void tabsListTheUsersPresentsWithCodes() {
		PalmUser tester = new PalmUser();
		tester.setStatus("1");
		tester.setUserId("1");
		tester.setUserName("tester");
		PalmApplication.setUser(tester);
		MyPresentsActivity activity = Robolectric.buildActivity(MyPresentsActivity.class).setup().get();
		waitFor(() -> page(activity, 0).contains("礼包码：P4-0001"));
		assertTrue(page(activity, 0).contains("王国保卫战端午礼包"));
		activity.findViewById(R.id.tp_frame1).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		waitFor(() -> page(activity, 1).contains("卡号：P6-0001"));
		assertTrue(page(activity, 1).contains("三国英雄传新手卡"));
	}

	/** 第 position 页上可见的文字 */
	private static List<String> page(MyPresentsActivity activity, int position) {
		Fragment f = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return texts(f.getView());
	}
}
