/*
 * Drives MainActivity's video, article and forum bottom tabs against the stub server. tab builds a
 * fresh activity and clicks a bottom button. list unwraps a pull-to-refresh view to its list, and
 * page and articles find pager pages in the child fragment manager. tap clicks a row and returns
 * the launched Intent. assertShowsPageAndShares checks the loaded HTML and the share chooser, and
 * pullsEnd scripts failing replies through the server's replyText and down fields.
 */
package com.bramevo.palmgame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.fragment.gamearticle.TrendsFragment;
import com.bramevo.palmgame.ui.ArticleDetailActivity;
import com.bramevo.palmgame.ui.MainActivity;
import com.bramevo.palmgame.ui.PlayVideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 视频、文章、论坛三个底部页签 */
public class MediaTabsTest extends AppTestBase {

	/** 视频网格，点一个进播放页，页面去掉 head 显示，可分享 */
	@Test
	public void videoGridPlaysPageWithoutHeadAndShares() {
		MainActivity main = tab(R.id.lin_btm_2);
		AbsListView grid = list(main.findViewById(R.id.lv_video));
		// The stub's four videos must be in the adapter before rows are read or tapped.
		waitFor(() -> grid.getAdapter().getCount() == 4);
		assertTrue(texts(grid).contains("城市跑酷实机演示"));
		// Position 1 is the second video, whose title must reach the player as the videoTitle
		// extra.
		Intent intent = tap(main, grid, 1);
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("城市跑酷实机演示", intent.getStringExtra("videoTitle"));
		Activity play = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
		// The detailUrl extra is both the page loaded and the address shared, so the expected
		// share text is built from it.
		assertShowsPageAndShares(play, "城市跑酷实机演示", intent.getStringExtra("detailUrl"));

		// 全屏时按返回只退出全屏，页面留着
		ShadowWebView web = shadowOf((WebView) play.findViewById(R.id.webView1));
		// Full screen is entered through the chrome client with a no-op callback, then back is
		// pressed.
		web.getWebChromeClient().onShowCustomView(new View(play), () -> {});
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A null loadData record means back did not replace the page, which was loaded with
		// loadDataWithBaseURL.
		assertNull(web.getLastLoadData());
		assertFalse(play.isFinishing());
	}

	/** 页面取回前就离开播放页：晚到的页面不崩溃 */
	@Test
	public void videoClosedBeforePageArrives() {
		Intent intent = new Intent().putExtra("detailUrl", server.baseUrl() + "page/video-g1.html");
		// The activity is created and destroyed without resuming, so its page request is still in
		// flight when it is gone; the test fails only if the late reply throws.
		Robolectric.buildActivity(PlayVideoActivity.class, intent).create().destroy();
		// 同一地址的请求排在前一个送达之后
		Activity next = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) next.findViewById(R.id.webView1));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
	}

	/** 五个分类页签各列其类型的文章；点一篇进详情，显示页面，可分享 */
	@Test
	public void articleTabsListTheirTypeAndOpenDetail() {
		MainActivity main = tab(R.id.lin_btm_3);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// firstTitles[i] and tabs[i] line up: clicking frame i must move the pager to item i and
		// fill its list with that title.
		String[] firstTitles = { "暑期新游大盘点", "仙剑奇缘公测礼包预定开启", "宝石消除评测：经典三消", "专访枪战精英制作人", "专题：十款必玩塔防游戏" };
		int[] tabs = { R.id.tp_frame0, R.id.tp_frame1, R.id.tp_frame2, R.id.tp_frame3, R.id.tp_frame4 };
		ListView list = null;
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, pager.getCurrentItem());
			// rows is a fresh final local for the lambda, while list keeps the last tab's list for
			// the tap after the loop.
			ListView rows = list = articles(main, i);
			// The adapter count includes the pull-to-refresh header and footer views, so they are
			// subtracted; each type has exactly two articles.
			waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
			assertTrue(texts(list).contains(firstTitles[i]));
		}
		// headerViewsCount + 1 is the second article of the last tab, tp_frame4.
		Intent intent = tap(main, list, list.getHeaderViewsCount() + 1);
		assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("专题：H5小游戏推荐", intent.getStringExtra("title"));
		Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
		assertShowsPageAndShares(detail, "专题：H5小游戏推荐", intent.getStringExtra("detailUrl"));
	}

	/** 论坛页打开 BBS 地址，顶栏隐藏 */
	@Test
	public void forumTabLoadsBbsWithoutTopBar() {
		MainActivity main = tab(R.id.lin_btm_4);
		assertEquals(View.GONE, main.findViewById(R.id.topbar).getVisibility());
		WebView web = (WebView) main.findViewById(R.id.webView1);
		// The forum WebView must have loaded exactly the Cfg_Url.BBS constant.
		assertEquals(Cfg_Url.BBS, shadowOf(web).getLastLoadedUrl());
	}

	/** 坏的、空的回复和失败的上拉都结束刷新、关上等待框；上拉失败的页下次上拉再取 */
	@Test
	public void failedRepliesEndThePull() {
		MainActivity main = tab(R.id.lin_btm_2);
		// The first load must finish before pullsEnd starts scripting replies.
		waitFor(() -> list(main.findViewById(R.id.lv_video)).getAdapter().getCount() == 4);
		// The video page is the fragment in R.id.content itself, while the article page is pager
		// child 0 inside it.
		pullsEnd(main.getSupportFragmentManager().findFragmentById(R.id.content), R.id.lv_video);
		MainActivity news = tab(R.id.lin_btm_3);
		ListView rows = articles(news, 0);
		// At least one article row beyond header and footer must be present.
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		pullsEnd(page(news, 0), R.id.lv_articles);
	}

	/** 系统重建的文章页仍列它那一类的文章 */
	@Test
	public void recreatedArticlePageKeepsItsType() {
		// The page built with argument 3 goes through recreated and must still list the title that
		// article tab 2 shows.
		View page = recreated(new TrendsFragment(3));
		waitFor(() -> texts(page).contains("宝石消除评测：经典三消"));
	}

	/** 坏的、空的回复各下拉一次，服务器不可用时上拉一次，再上拉：取的是第二页 */
	private static void pullsEnd(Fragment page, int id) {
		// Steps: bad reply "x" with a down-pull, empty reply with a down-pull, server down with an
		// up-pull, then a normal up-pull. The failed up-pull must not advance the window, so the
		// last request is again 20-39 rather than 40-59.
		String[] replies = { "x", "", null, null };
		for (int i = 0; i < replies.length; i++) {
			server.replyText = replies[i];
			// Only step 2 has the server down; steps 2 and 3 use a null replyText.
			server.down = i == 2;
			// The second argument is true for the first two steps, which are down-pulls; the rest
			// are up-pulls.
			pull(page.getView().findViewById(id), i < 2);
			// After every step, failed or not, the latest dialog must be closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertTrue(((BaseFragment) page).getRequestUrl().contains("?&from=20&to=39"));
	}

	private MainActivity tab(int id) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(id).performClick();
		// Draining the main looper after the click lets the tab's fragment switch finish before
		// callers look up its views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	/** 文章第 i 页（FragmentPagerAdapter 按 "android:switcher:页容器id:位置" 登记页）的列表 */
	private static ListView articles(MainActivity main, int i) {
		return (ListView) list(page(main, i).getView().findViewById(R.id.lv_articles));
	}

	/**
	 * Pages live in the child fragment manager of the fragment in R.id.content; findFragmentByTag
	 * gives null if page i was never created.
	 */
	private static Fragment page(MainActivity main, int i) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	@SuppressWarnings("unchecked")
	private static AbsListView list(View pullToRefresh) {
		// Unchecked cast, so callers must pass the PullToRefreshBase view itself, not its inner
		// list.
		return ((PullToRefreshBase<AbsListView>) pullToRefresh).getRefreshableView();
	}

	/** 点第 position 行，返回启动的 Intent */
	private static Intent tap(Activity activity, AbsListView list, int position) {
		// The click passes no row view and takes the id from the adapter; the Intent returned is
		// the activity's next recorded start.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 页面取回后去掉 head 显示；分享按钮发出带标题和地址的分享选择 */
	private static void assertShowsPageAndShares(Activity activity, String title, String url) {
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView1));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		// The HTML given to loadDataWithBaseURL must have the title as an h1 and no head element.
		String data = web.getLastLoadDataWithBaseURL().data;
		assertTrue(data, data.contains("<h1>" + title + "</h1>"));
		assertFalse(data, data.contains("<head"));
		activity.findViewById(R.id.top_sec_btn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Share text is the title, one space, then the URL.
		assertEquals(title + " " + url, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
