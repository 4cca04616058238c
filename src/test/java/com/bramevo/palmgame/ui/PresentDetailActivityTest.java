/*
 * Tests PresentDetailActivity, which loads one present by the "presentId" extra. open() waits
 * until the name field is filled. button() identifies the get button's state by the drawable
 * resource it shows. login() sets a user whose email appears in the reserve message. The tests
 * cover each present status, failed loads, reserving, and the race for the last code between two
 * screens.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.entity.PalmUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PresentDetailActivityTest extends AppTestBase {

	private PresentDetailActivity open(String presentId) {
		PresentDetailActivity a = Robolectric.buildActivity(PresentDetailActivity.class,
				new Intent().putExtra("presentId", presentId)).setup().get();
		// Waits until the name is filled, which happens only after the server reply is bound.
		waitFor(() -> text(a, R.id.present_name).length() > 0);
		return a;
	}

	private static String text(PresentDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> shown(PresentDetailActivity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static int button(PresentDetailActivity a) {
		// Reads which drawable resource the get button was created from, so status is checked
		// through the image.
		return shadowOf(((ImageView) a.findViewById(R.id.present_get)).getDrawable()).getCreatedFromResId();
	}

	private static void login() {
		PalmUser user = new PalmUser();
		user.setStatus("1");
		user.setUserId("1");
		user.setEmail("tester@example.com");
		PalmApplication.setUser(user);
	}

	/** 各状态的详情（按钮、剩余/预定人数、进度）与会员门槛 */
	@Test
	public void detailShowsEachStatusAndGuestRule() {
		// p1 can be taken: get drawable, 60 left, and the progress bar set to 60.
		PresentDetailActivity gettable = open("p1");
		assertEquals(R.drawable.wide_get, button(gettable));
		assertTrue(shown(gettable).containsAll(Arrays.asList("三国英雄传独家礼包", "√ 免费开放", "60个",
				"元宝x100，招募令x5", "进入游戏在设置中兑换", "2015-06-01至2015-12-31")));
		assertEquals(60, ((ProgressBar) gettable.findViewById(R.id.present_progress)).getProgress());

		// p2 can be reserved: reservation note and count, no "0个" remaining count, and the
		// progress bar GONE.
		PresentDetailActivity reservable = open("p2");
		assertEquals(R.drawable.wide_reserve, button(reservable));
		assertTrue(shown(reservable).containsAll(Arrays.asList("预订成功后将提前30分钟通知您领号", "有35人预定")));
		assertFalse(shown(reservable).contains("0个"));
		assertEquals(View.GONE, reservable.findViewById(R.id.present_progress).getVisibility());

		// p3 and p4 both show the finished drawable; p3 also shows 0 left.
		PresentDetailActivity gone = open("p3");
		assertEquals(R.drawable.wide_finish, button(gone));
		assertTrue(shown(gone).contains("0个"));
		assertEquals(R.drawable.wide_finish, button(open("p4")));
		assertTrue(shown(open("p5")).contains("会员领取"));
	}

	/** 详情没取到（服务不通或空回复）：等待框关闭，领取和分享什么也不做 */
	@Test
	public void failedDetailIgnoresTaps() {
		// null means the server is down; "" is an empty reply.
		for (String reply : new String[] { null, "" }) {
			server.down = reply == null;
			server.replyText = reply;
			PresentDetailActivity a = Robolectric.buildActivity(PresentDetailActivity.class,
					new Intent().putExtra("presentId", "p1")).setup().get();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			a.findViewById(R.id.present_get).performClick();
			a.findViewById(R.id.top_sec_btn).performClick();
			// Neither get nor share started an activity after the failed load.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	/** 预定成功：显示预定的消息和邮箱 */
	@Test
	public void reserveShowsItsMessage() {
		login();
		PresentDetailActivity a = open("p7");
		a.findViewById(R.id.present_get).performClick();
		// After reserving, tx0 shows the success text, tx1 names the user's email, and the get
		// button is hidden.
		waitFor(() -> text(a, R.id.present_tx0).equals("预定成功"));
		assertEquals("发号后会以邮件形式通知您,请留意您的Email邮箱tester@example.com", text(a, R.id.present_tx1));
		assertEquals(View.GONE, a.findViewById(R.id.present_get).getVisibility());
	}

	/** 领取显示礼包码；最后一个领走后，另一屏再领，提示 礼包已领完 */
	@Test
	public void getShowsCodeAndNoneLeftIsRefused() {
		login();
		// Both screens load p5 before either taps, so the second still offers get after the first
		// has taken the last code.
		PresentDetailActivity first = open("p5");
		PresentDetailActivity second = open("p5");
		first.findViewById(R.id.present_get).performClick();
		waitFor(() -> text(first, R.id.present_tx0).startsWith("P5-"));
		assertEquals(View.GONE, first.findViewById(R.id.present_get).getVisibility());
		second.findViewById(R.id.present_get).performClick();
		// The second screen's get is refused by the server, and the refusal shows as a toast.
		waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
	}
}
