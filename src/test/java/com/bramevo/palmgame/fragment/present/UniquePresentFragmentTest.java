/*
 * Covers the present lists that MainActivity opens on when the SWITCH-1.0 property is unset.
 * openPresents runs before each test: it builds the activity, takes the list of pager page 0 and
 * waits for its five presents. tab and list find pager pages by tag in the child fragment manager
 * of the fragment in R.id.content, and row builds one data row through the adapter, offset past
 * header views.
 */
package com.bramevo.palmgame.fragment.present;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.ui.MainActivity;
import com.bramevo.palmgame.ui.PresentDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UniquePresentFragmentTest extends AppTestBase {

	private MainActivity main;
	private ListView exclusive;

	/** 开关未设：打开在礼包页，专属礼包页签读完服务器的 5 个 */
	@Before
	public void openPresents() {
		// Cleared before the activity is built; StartApp sets this property, and system properties
		// persist for the whole JVM.
		System.clearProperty("SWITCH-1.0");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		exclusive = list(0);
		// Data rows are the adapter count minus header and footer views, which must be exactly 5.
		waitFor(() -> exclusive.getAdapter().getCount() - exclusive.getHeaderViewsCount() - exclusive.getFooterViewsCount() == 5);
	}

	private ListView list(int page) {
		return ((PullToRefreshListView) tab(page).getView().findViewById(R.id.listView1)).getRefreshableView();
	}

	private Fragment tab(int page) {
		Fragment present = main.getSupportFragmentManager().findFragmentById(R.id.content);
		return present.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	private View row(int i) {
		// A null convertView makes the adapter build a fresh row; i counts data rows from 0.
		return exclusive.getAdapter().getView(exclusive.getHeaderViewsCount() + i, null, exclusive);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 两个页签的礼包，点一行去礼包详情 */
	@Test
	public void tabsListPresentsAndRowOpensDetail() {
		assertEquals("三国英雄传独家礼包", text(row(0), R.id.giftbagname));
		assertEquals("仙剑奇缘公测礼包", text(row(1), R.id.giftbagname));
		ListView newbie = list(1);
		// The newbie page, tab 1, must hold four presents; the row at header + 1 is its second.
		waitFor(() -> newbie.getAdapter().getCount() - newbie.getHeaderViewsCount() - newbie.getFooterViewsCount() == 4);
		assertEquals("城市跑酷新手卡",
				text(newbie.getAdapter().getView(newbie.getHeaderViewsCount() + 1, null, newbie), R.id.giftbagname));

		int position = exclusive.getHeaderViewsCount() + 1;
		// The clicked row is the second present, so the detail must be for p2.
		exclusive.performItemClick(row(1), position, exclusive.getAdapter().getItemId(position));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PresentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("p2", detail.getStringExtra("presentId"));
	}

	/** 每种状态的行：按钮图、人数/剩余文字、进度条 */
	@Test
	public void rowsShowEachStatus() {
		// Entries per row index: rows 2 and 3 share the finished image but differ in text, and
		// only row 0 shows its bar, at 60.
		int[] buttons = { R.drawable.gift_get, R.drawable.git_reserved, R.drawable.gift_finished, R.drawable.gift_finished };
		String[] percents = { "剩余 60 个", "有 35 人预定", "已领完", "活动已结束" };
		for (int i = 0; i < 4; i++) {
			View row = row(i);
			// The background drawable's shadow names the resource it was created from, which
			// identifies the button image.
			assertEquals(buttons[i], shadowOf(row.findViewById(R.id.getgift).getBackground()).getCreatedFromResId());
			assertEquals(percents[i], text(row, R.id.giftbagpercent));
			ProgressBar bar = (ProgressBar) row.findViewById(R.id.progress_giftbag);
			assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, bar.getVisibility());
			if (i == 0) {
				assertEquals(60, bar.getProgress());
			}
		}
	}

	/** 未登录时行上的领取按钮：服务器拒绝，提示它的消息 */
	@Test
	public void getWithoutLoginToastsServerMessage() {
		row(0).findViewById(R.id.getgift).performClick();
		// The toast comes from the server's reply, so it is awaited rather than read at once.
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 空的回复和失败的上拉都结束刷新；上拉失败的页下次上拉再取 */
	@Test
	public void failedPullsEndAndRetryThePage() {
		// Step 0 is an empty reply on a down-pull, step 1 an up-pull with the server down, step 2
		// a normal up-pull; the failed page must be asked for again, so the last URL ends in
		// 20-39.
		for (int i = 0; i < 3; i++) {
			server.replyText = i == 0 ? "" : null;
			server.down = i == 1;
			pull(tab(0).getView().findViewById(R.id.listView1), i == 0);
		}
		assertTrue(((BaseFragment) tab(0)).getRequestUrl().endsWith("?&from=20&to=39"));
	}

	/** 系统重建的新手卡页仍列新手卡 */
	@Test
	public void recreatedNewbieTabKeepsItsList() {
		// The page built with argument true goes through recreated and must still list the newbie
		// card.
		View page = recreated(new UniquePresentFragment(true));
		waitFor(() -> texts(page).contains("城市跑酷新手卡"));
	}
}
