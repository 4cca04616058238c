/*
 * These tests cover manual login, auto login from saved credentials and exit, as seen through
 * MainActivity's side menu. The state they share is the application user in PalmApplication and
 * the name and password stored by PreferenceUtil. Tests seed that state directly, then check how
 * the menu, toasts and stored values change.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 登录、记住的登录、退出（侧滑菜单） */
public class LoginActivityTest extends AppTestBase {

	/** 侧滑菜单打开登录，成功后菜单显示用户，记住用户名和密码 */
	@Test
	public void loginFromSideMenuFillsMenuAndSavesNameAndPassword() {
		// The controller is kept, not just the activity, so the main screen can be paused and
		// resumed later.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.frame_liner).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		login(login, "tester", "123456");
		// LoginActivity finishes only after the server accepted the login.
		waitFor(login::isFinishing);
		// The menu is checked only after a pause and resume cycle, so the menu is expected to pick
		// up the new user on resume.
		main.pause().resume();
		assertEquals("tester", text(main.get(), R.id.slide_username));
		assertEquals("LV2", text(main.get(), R.id.slide_userlevel));
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.slide_exit).getVisibility());
		assertEquals("tester", PreferenceUtil.readUserName(login));
		assertEquals("123456", PreferenceUtil.readUserPwd(login));
	}

	/** 空的输入框不发请求；密码错误时提示服务器的消息 */
	@Test
	public void emptyFieldIsIgnoredAndBadPasswordToastsServerMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A password of one space counts as empty: afterwards no dialog and no toast exist, so no
		// request was made.
		login(login, "tester", " ");
		waitFor(() -> true);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
		login(login, "tester", "wrong");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// On a wrong password the toast shows the server's message after a fixed prefix.
		assertEquals("登录失败:用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login stores nothing, so the saved name reads back as "".
		assertEquals("", PreferenceUtil.readUserName(login));
	}

	/** 记住的用户名和密码在 onResume 时自动登录 */
	@Test
	public void savedNameAndPasswordLogInOnResume() {
		// The credentials are stored before MainActivity exists, so the auto login finds them on
		// its first resume.
		PreferenceUtil.saveUserName(RuntimeEnvironment.getApplication(), "tester");
		PreferenceUtil.saveUserPwd(RuntimeEnvironment.getApplication(), "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "tester".equals(text(main, R.id.slide_username)));
		assertEquals("LV2", text(main, R.id.slide_userlevel));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** 自动登录时服务器不可用：收起等待框，提示网络错误 */
	@Test
	public void failedAutoLoginHidesDialogAndToasts() {
		PreferenceUtil.saveUserName(RuntimeEnvironment.getApplication(), "tester");
		PreferenceUtil.saveUserPwd(RuntimeEnvironment.getApplication(), "123456");
		// The server is marked down before the activity is built, so the auto login request fails.
		server.down = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The waiting dialog shown for the auto login must be dismissed on failure, not left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** 退出账户复位菜单和用户，清掉记住的登录；再点头部又去登录 */
	@Test
	public void exitResetsMenuUserAndSavedLogin() {
		// A logged-in user (status "1") plus saved credentials put the menu in the logged-in state
		// with no request.
		PalmUser user = new PalmUser();
		user.setStatus("1");
		user.setUserName("tester");
		user.setUserLevel("LV2");
		PalmApplication.setUser(user);
		PreferenceUtil.saveUserName(RuntimeEnvironment.getApplication(), "tester");
		PreferenceUtil.saveUserPwd(RuntimeEnvironment.getApplication(), "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("tester", text(main, R.id.slide_username));
		// The exit reset happens within the click: the checks that follow use no waitFor.
		main.findViewById(R.id.slide_exit).performClick();
		assertEquals("点击登录", text(main, R.id.slide_username));
		assertEquals("登录后查看等级", text(main, R.id.slide_userlevel));
		// After exit the exit entry is INVISIBLE, not GONE, so it keeps its place in the menu
		// layout.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.slide_exit).getVisibility());
		assertEquals("", PreferenceUtil.readUserName(main));
		assertEquals("", PreferenceUtil.readUserPwd(main));
		main.findViewById(R.id.frame_liner).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills name and password, then taps login; the request itself runs asynchronously, so callers
	 * wait for its effects.
	 */
	private static void login(LoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.edt_username)).setText(name);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		login.findViewById(R.id.login).performClick();
	}

	/**
	 * Reads a menu TextView's text as a plain String.
	 */
	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
