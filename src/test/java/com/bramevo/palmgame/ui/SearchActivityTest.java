/*
 * Tests SearchActivity, which first shows a hot-words fragment and replaces it with a results
 * fragment once a search runs. A search starts either from tapping a hot word or from the search
 * icon with typed text. assertResults waits for the result fragment and its presents list, then
 * checks the games and articles lists.
 */
package com.bramevo.palmgame.ui;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestBase {

	/** 列出热词，点一个词就搜它，显示游戏、文章、礼包 */
	@Test
	public void hotWordShowsGamesArticlesPresents() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView words = (ListView) activity.findViewById(R.id.listview_hotword);
		// The hot-word list has an adapter only after the server reply arrives.
		waitFor(() -> words.getAdapter() != null);
		assertEquals(Arrays.asList("三国", "消除", "跑酷", "塔防", "新手卡", "H5"), texts(words));
		// Tapping item 1 copies the word "消除" into the search box and searches for it.
		words.performItemClick(null, 1, words.getAdapter().getItemId(1));
		assertEquals("消除", ((EditText) activity.findViewById(R.id.edt_search)).getText().toString());
		assertResults(activity, "宝石消除", "宝石消除评测：经典三消", "宝石消除体力礼包");
	}

	/** 输入关键字提交后显示结果；空关键字什么也不做 */
	@Test
	public void typedKeywordSearchesAndEmptyDoesNothing() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText keyword = (EditText) activity.findViewById(R.id.edt_search);
		// A keyword of only spaces counts as empty, so the hot-words fragment stays.
		keyword.setText("  ");
		activity.findViewById(R.id.search_icon).performClick();
		// Idling runs any pending fragment transaction before the content fragment is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Search_HotWordsFragment);
		keyword.setText("三国");
		activity.findViewById(R.id.search_icon).performClick();
		assertResults(activity, "三国英雄传", "三国英雄传新武将曝光", "三国英雄传独家礼包", "三国英雄传至尊礼包", "三国英雄传新手卡");
	}

	/** 热词回复为空：提示网络错误，页面照常显示 */
	@Test
	public void emptyHotWordsReplyToasts() {
		// An empty hot-word reply must raise the net-error toast.
		server.replyText = "";
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		waitFor(() -> activity.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		// Running one more second of main-looper work after the toast; the test passes if that
		// work runs without throwing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 游戏、文章、礼包三个列表各显示所给的行 */
	private static void assertResults(SearchActivity activity, String game, String article, String... presents) {
		// Waits until the result fragment holds the content area and the presents list shows every
		// expected present. The games and articles lists are then checked with no further wait, so
		// they must be filled by the same point.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Search_ResultFragment
				&& texts(activity.findViewById(R.id.listView2)).containsAll(Arrays.asList(presents)));
		assertTrue(texts(activity.findViewById(R.id.listView0)).contains(game));
		assertTrue(texts(activity.findViewById(R.id.listView1)).contains(article));
	}
}
