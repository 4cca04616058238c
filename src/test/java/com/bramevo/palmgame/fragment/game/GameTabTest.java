/*
 * Exercises the five pages of the game tab inside one MainActivity per test. The first page() call
 * builds the activity and sets controller, main and pager, and later calls reuse them;
 * assertStarted and assertDownloads read from that same main, so page() must come first. rows
 * waits for list rows plus two loading heads. pull(Fragment) pulls a page's newest_lv list, and
 * server.replyText and server.down script failing replies.
 */
package com.bramevo.palmgame.fragment.game;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.fragment.BaseFragment;
import com.bramevo.palmgame.fragment.GameFragment;
import com.bramevo.palmgame.fragment.VideoFragment;
import com.bramevo.palmgame.fragment.adapter.grideview.RecommendAppFragmentAdapter;
import com.bramevo.palmgame.ui.BannerControlThread;
import com.bramevo.palmgame.ui.GameDetailActivity;
import com.bramevo.palmgame.ui.GameTypeDetailActivity;
import com.bramevo.palmgame.ui.H5GamePlayActivity;
import com.bramevo.palmgame.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 游戏页签：推荐、最新、H5、分类、排行 */
public class GameTabTest extends AppTestBase {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ViewPager pager;

	/** 轮播图与标题（含最后一张）、自动轮播回到第一张、按类型打开的页面 */
	@Test
	public void recommendBanners() {
		// 别的测试留下的轮播线程共用静态的轮播位置，先停下
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BannerControlThread) {
				((BannerControlThread) thread).setRunFlag(false);
			}
		}
		// Banner page is item 0; its caption and pager are read from that fragment's view.
		Fragment page = page(0);
		TextView title = (TextView) page.getView().findViewById(R.id.banner_des);
		ViewPager banners = (ViewPager) page.getView().findViewById(R.id.pager);
		waitFor(() -> banners.getAdapter().getCount() == 3 && "三国英雄传 全新版本".equals(title.getText().toString()));
		// Moving to item 2, the last banner, updates the caption at once, as the next line checks.
		banners.setCurrentItem(2);
		assertEquals("三国英雄传独家礼包 火热领取", title.getText().toString());
		// From the last banner the automatic rotation wraps to item 0, and the caption must
		// follow.
		waitFor(() -> banners.getCurrentItem() == 0);
		assertEquals("三国英雄传 全新版本", title.getText().toString());

		// With item 1 current, items 0 and 2 sit on either side, so the clicks reach all three
		// banners; the size check below confirms three launches.
		banners.setCurrentItem(1);
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).findViewById(R.id.image).performClick();
		}
		Map<String, Intent> opened = new HashMap<String, Intent>();
		// Drains the queue of started activities, keyed by the name from its last dot, e.g.
		// "com.bramevo.palmgame.ui.GameDetailActivity" → ".GameDetailActivity"; a repeated class
		// overwrites, so size 3 means three distinct targets.
		for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null;) {
			String name = intent.getComponent().getClassName();
			opened.put(name.substring(name.lastIndexOf(".")), intent);
		}
		assertEquals(3, opened.size());
		assertEquals("g1", opened.get(".GameDetailActivity").getStringExtra("appId"));
		assertEquals(server.baseUrl() + "page/article-1-1.html",
				opened.get(".ArticleDetailActivity").getStringExtra("detailUrl"));
		assertEquals("p1", opened.get(".PresentDetailActivity").getStringExtra("presentId"));
		// Read with default 0, so a missing presentType extra fails against the expected 2.
		assertEquals(2, opened.get(".PresentDetailActivity").getIntExtra("presentType", 0));
	}

	/** 四个格子的内容，格子点击打开详情，"更多"的去向 */
	@Test
	public void recommendGridsAndMore() {
		View view = page(0).getView();
		waitFor(() -> texts(view).contains("疯狂消除H5") && texts(view).contains("枪战精英团队竞技"));
		// The whole text list is the failure message, showing what the grid held.
		assertEquals(texts(view.findViewById(R.id.list1)).toString(), "宝石消除",
				texts(view.findViewById(R.id.list1)).get(0));
		assertEquals("魔域传说", texts(view.findViewById(R.id.list2)).get(0));
		GridView goodApps = (GridView) view.findViewById(R.id.list1);
		// The first cell of list1 must open the detail of g3.
		goodApps.performItemClick(goodApps.getChildAt(0), 0, 0);
		assertStarted(GameDetailActivity.class, "appId", "g3");

		int[] more = { R.id.appfrag_more0, R.id.appfrag_more1, R.id.appfrag_more2 };
		// Mapping of more buttons to pager items: more0 → 2, more1 → 3, more2 → 1; more3 leaves
		// the game pager and switches the content to VideoFragment.
		int[] pages = { 2, 3, 1 };
		for (int i = 0; i < more.length; i++) {
			view.findViewById(more[i]).performClick();
			assertEquals(pages[i], pager.getCurrentItem());
		}
		view.findViewById(R.id.appfrag_more3).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VideoFragment);
	}

	/** 最新列表与分页窗口：首页 0-19，上拉追加 20-39，下拉替换回 0-19；点击进详情；按钮下载 */
	@Test
	public void newestListPagesOpensAndDownloads() {
		NewestFragment newest = (NewestFragment) page(1);
		ListView list = rows(newest, 9);
		// The first request asks for window 0-19.
		assertTrue(newest.getRequestUrl().endsWith("newappList.ashx?&from=0&to=19"));
		assertEquals("魔域传说", texts(list).get(0));

		// Up-pull moves the request window to 20-39 and down-pull back to 0-19; with this stub the
		// adapter count stays 9 + 2 both times.
		pull(newest, false);
		assertTrue(newest.getRequestUrl().endsWith("?&from=20&to=39"));
		assertEquals(9 + 2, list.getAdapter().getCount());
		pull(newest, true);
		assertTrue(newest.getRequestUrl().endsWith("?&from=0&to=19"));
		assertEquals(9 + 2, list.getAdapter().getCount());

		// The row at adapter position 2 is game g5.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		assertStarted(GameDetailActivity.class, "appId", "g5");
		assertDownloads(list, "apk/g9.apk");
	}

	/** 点击或按钮打开 H5 页面；分享带 isshare=1 */
	@Test
	public void h5ListOpensGameAndShares() {
		// Page 2 holds the H5 list, with three rows.
		H5GameFragment h5 = (H5GameFragment) page(2);
		ListView list = rows(h5, 3);
		// findViewById returns the first play button in the list, which opens h1's page.
		list.findViewById(R.id.newest_play).performClick();
		assertStarted(H5GamePlayActivity.class, "detailUrl", server.baseUrl() + "page/h5-h1.html");

		list.performItemClick(null, 3, list.getItemIdAtPosition(3));
		// h3's URL already has a query, so the share URL adds isshare=1 with an ampersand.
		Intent intent = assertStarted(H5GamePlayActivity.class, "detailUrl", server.baseUrl() + "page/h5-h3.html?id=3");
		H5GamePlayActivity play = Robolectric.buildActivity(H5GamePlayActivity.class, intent).setup().get();
		WebView web = (WebView) play.findViewById(R.id.webView1);
		assertEquals(server.baseUrl() + "page/h5-h3.html?id=3", shadowOf(web).getLastLoadedUrl());
		play.findViewById(R.id.top_sec_btn).performClick();
		Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// endsWith is used because the share text puts the title before the URL.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "page/h5-h3.html?id=3&isshare=1"));
	}

	/** 分类格子带数量；点开列出该类游戏，上拉取下一窗口，点击进详情 */
	@Test
	public void categoriesListTypeGames() {
		View view = page(3).getView();
		GridView grid = (GridView) view.findViewById(R.id.cate_lv);
		// The adapter and all four cell views must exist before a cell's texts are read.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
		// A cell's texts are the category name followed by its resource-count label.
		assertEquals("[角色扮演, 3个资源]", texts(grid.getChildAt(0)).toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The typeId extra carries the category name itself.
		Intent intent = assertStarted(GameTypeDetailActivity.class, "typeId", "角色扮演");

		GameTypeDetailActivity type = Robolectric.buildActivity(GameTypeDetailActivity.class, intent).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) type.findViewById(R.id.newest_lv);
		ListView list = ptr.getRefreshableView();
		// Three games plus the two loading heads.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertTrue(texts(type.findViewById(R.id.top)).contains("角色扮演"));
		pull(ptr, false);
		// Up-pull URL holds the 20-39 window followed by the typeId parameter.
		assertTrue(type.getRequestUrl(), type.getRequestUrl().contains("?&from=20&to=39&typeId="));
		assertEquals(3 + 2, list.getAdapter().getCount());
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent detail = shadowOf(type).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("g1", detail.getStringExtra("appId"));

		// An empty reply on a down-pull must toast net_error on the type page.
		server.replyText = "";
		pull(ptr, true);
		assertEquals(type.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	/** 按下载量排行，回到页面时从第一页重新加载；按钮下载 */
	@Test
	public void rankReloadsOnResumeAndDownloads() {
		// Page 4 is the rank list, with nine rows.
		RankFragment rank = (RankFragment) page(4);
		ListView list = rows(rank, 9);
		assertEquals(texts(list).toString(), "宝石消除", texts(list).get(0));
		assertTrue(texts(list).contains("下载: 81200"));
		pull(rank, false);
		// After the up-pull the window is 20-39; pausing and resuming must reload from 0-19.
		controller.pause().resume();
		assertTrue(rank.getRequestUrl().endsWith("?&from=0&to=19"));
		assertDownloads(list, "apk/g3.apk");
	}

	/** 没取到的一页也结束刷新，上拉的那页下次再取；排行页提示 */
	@Test
	public void failedPagesEndRefreshAndStepBack() {
		// Pages 1, 2 and 4 (newest, H5, rank); H5 has 3 rows, the others 9.
		for (int index : new int[] { 1, 2, 4 }) {
			BaseFragment page = (BaseFragment) page(index);
			rows(page, index == 2 ? 3 : 9);
			// Up-pull with the server down fails, a down-pull with reply "x" resets to 0-19, an
			// up-pull with an empty reply fails, and a normal up-pull must then ask 20-39 again,
			// not 40-59.
			server.down = true;
			pull(page, false);
			server.down = false;
			server.replyText = "x";
			pull(page, true);
			server.replyText = "";
			pull(page, false);
			server.replyText = null;
			pull(page, false);
			assertTrue(page.getRequestUrl(), page.getRequestUrl().endsWith("?&from=20&to=39"));
		}
		// After the loop the latest toast, from the rank page, is the network error text.
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/** 没有图标地址的游戏，推荐格子也显示它的名字 */
	@Test
	public void recommendRowShowsGameWithoutIcon() {
		// The adapter is called directly with one game whose icon URL is empty, without any
		// activity.
		GameEntity game = new GameEntity();
		game.setAppName("乙");
		game.setIconUrl("");
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		View row = new RecommendAppFragmentAdapter(grid.getContext(), Collections.singletonList(game), false)
				.getView(0, null, grid);
		assertEquals("乙", ((TextView) row.findViewById(R.id.gamename)).getText().toString());
	}

	/** 启动主页（游戏页签），翻到游戏页的第 index 页 */
	private Fragment page(int index) {
		if (main == null) {
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			main = controller.get();
			GameFragment game = (GameFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
			pager = game.getViewPager();
		}
		pager.setCurrentItem(index);
		// The page is whatever the adapter's getItem returns for this index; the wait requires its
		// view to exist.
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		waitFor(() -> page.getView() != null);
		return page;
	}

	/** 等列表出现 count 行（列表另有上下两个加载头） */
	private static ListView rows(Fragment page, int count) {
		ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.newest_lv)).getRefreshableView();
		// Waiting for a play button as well makes sure row views are attached, not just adapter
		// data.
		waitFor(() -> list.getAdapter().getCount() == count + 2 && list.findViewById(R.id.newest_play) != null);
		return list;
	}

	private static void pull(Fragment page, boolean down) {
		pull((PullToRefreshListView) page.getView().findViewById(R.id.newest_lv), down);
	}

	private Intent assertStarted(Class<?> activity, String extra, String value) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(extra));
		return intent;
	}

	/** 第一行的下载按钮：加入 DownloadManager 并提示 */
	private void assertDownloads(ListView list, String apk) {
		// Storage is mounted before the click so the download branch is taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		list.findViewById(R.id.newest_play).performClick();
		DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request is expected, so this must be the test's only download, read back at
		// index 0.
		assertEquals(1, shadowOf(manager).getRequestCount());
		assertEquals(server.baseUrl() + apk, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
	}
}
