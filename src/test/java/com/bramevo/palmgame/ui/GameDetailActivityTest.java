/*
 * Robolectric tests drive GameDetailActivity for game "g1" against the base class's test server,
 * then tap its views and inspect what each tap started. open() and the click helpers share one
 * pattern: perform a click, then read shadowOf(a).getNextStartedActivity(). That call returns null
 * when nothing was started, so a null result means the tap did nothing. Each call also consumes
 * the intent it returns, so successive clicks each see only their own. The three tests check the
 * content and navigation targets, that taps stay inert after a failed detail load, and the login
 * gate on comments.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.umeng.socialize.view.CommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameDetailActivityTest extends AppTestBase {

	/**
	 * Builds the activity with extra appId "g1" through setup(), which runs create, start and
	 * resume. It then blocks in waitFor until the decor view's texts contain the game name,
	 * because the detail arrives asynchronously from the server.
	 */
	private GameDetailActivity open() {
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("appId", "g1")).setup().get();
		waitFor(() -> texts(a.getWindow().getDecorView()).contains("三国英雄传"));
		return a;
	}

	/**
	 * Clicks the view with the given id and returns the intent that click started, or null if it
	 * started nothing.
	 */
	private static Intent click(GameDetailActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Clicks row position 0 with the adapter's id for that row; no header offset is added, so
	 * position 0 must be a data row in these lists.
	 */
	private static Intent clickRow(GameDetailActivity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		return shadowOf(a).getNextStartedActivity();
	}

	/** 详情的各项、截图、礼包、资讯/活动/攻略、评测、视频、分享 */
	@Test
	public void detailShowsGameAndOpensItsPages() {
		GameDetailActivity a = open();
		String base = server.baseUrl();
		List<String> shown = texts(a.getWindow().getDecorView());
		// shown.toString() is the failure message, so a missing text prints everything that was
		// visible.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三国英雄传", "类别: 角色扮演", "平台: Android 2.3+",
				"更新: 2015-06-20", "三国题材角色扮演游戏，收集武将，征战天下。", "三国英雄传独家礼包", "三国英雄传至尊礼包",
				"三国英雄传新版本上线", "三国英雄传新武将曝光", "三国英雄传周末双倍经验", "三国英雄传新手攻略")));

		((ViewGroup) a.findViewById(R.id.horizontalScrollView_liner)).getChildAt(1).performClick();
		// Tapping child 1 of the screenshot strip opens the image pager with all three URLs and
		// start index 1, so "po" carries the tapped position; child 1 maps to shot-g1-2.png.
		Intent shots = shadowOf(a).getNextStartedActivity();
		assertEquals(ImgPagerActivity.class.getName(), shots.getComponent().getClassName());
		assertEquals(3, shots.getStringArrayExtra("url").length);
		assertEquals(base + "img/shot-g1-2.png", shots.getStringArrayExtra("url")[1]);
		assertEquals(1, shots.getIntExtra("po", -1));

		// A present row's get button passes that present's id, here p5, while "find all" passes
		// the game's appId to the list screen.
		assertEquals("p5", click(a, R.id.present_get1).getStringExtra("presentId"));
		Intent all = click(a, R.id.find_all_present);
		assertEquals(PresentListsActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("g1", all.getStringExtra("appId"));
		// News, activity and raider rows each pass a page URL built from the server's base URL and
		// the game id.
		assertEquals(base + "page/news-g1-1.html", clickRow(a, R.id.list_news).getStringExtra("detailUrl"));
		assertEquals(base + "page/act-g1-1.html", clickRow(a, R.id.list_activity).getStringExtra("detailUrl"));
		Intent raider = clickRow(a, R.id.list_rader);
		assertEquals(ArticleDetailActivity.class.getName(), raider.getComponent().getClassName());
		assertEquals(base + "page/raider-g1-1.html", raider.getStringExtra("detailUrl"));
		assertEquals(base + "page/eval-g1.html", click(a, R.id.evaluting).getStringExtra("detailUrl"));
		Intent video = click(a, R.id.video);
		assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(base + "page/video-g1.html", video.getStringExtra("detailUrl"));

		// Share wraps an ACTION_SEND in a chooser; the inner intent comes out of EXTRA_INTENT, and
		// its text must include the game share link constant.
		Intent share = click(a, R.id.top_sec_btn);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Cfg_Url.GAMESHARE_LINK));
	}

	/** 详情没取到（服务不通、回复缺字段）：等待框关闭，点击什么也不做 */
	@Test
	public void failedDetailIgnoresTaps() {
		// Two failure modes: null means the server is down, and "{}" means a reply that has none
		// of the detail fields.
		for (String reply : new String[] { null, "{}" }) {
			server.down = reply == null;
			server.replyText = reply;
			GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
					new Intent().putExtra("appId", "g1")).setup().get();
			// This wait needs a latest dialog to exist, so the activity must have shown a waiting
			// dialog even when the load fails.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			// Evaluation, video, present get, download, comment and share must all start nothing
			// when no detail was loaded.
			for (int id : new int[] { R.id.evaluting, R.id.video, R.id.present_get0, R.id.game_download, R.id.comment,
					R.id.top_sec_btn }) {
				assertNull(click(a, id));
			}
		}
	}

	/** 评论要先登录：未登录去登录页，已登录去评论页（标题为游戏名） */
	@Test
	public void commentNeedsLogin() {
		GameDetailActivity a = open();
		// With no logged-in user, tapping comment opens LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), click(a, R.id.comment).getComponent().getClassName());
		PalmUser user = new PalmUser();
		user.setStatus("1");
		user.setUserId("1");
		// Setting a user with status "1" and an id changes what the same activity's next tap does,
		// without recreating it.
		PalmApplication.setUser(user);
		Intent comment = click(a, R.id.comment);
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("三国英雄传", comment.getStringExtra("title"));
	}
}
