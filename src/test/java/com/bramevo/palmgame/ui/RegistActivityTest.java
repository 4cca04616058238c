/*
 * Tests RegistActivity. A successful registration saves the credentials and finishes the activity.
 * A broadcast then makes an already running MainActivity log the new user in and open the side
 * menu. Input that fails the local check never reaches the server, while a name the server rejects
 * shows the server's message.
 */
package com.bramevo.palmgame.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistActivityTest extends AppTestBase {

	/** 注册成功记住登录并发广播，首页收到后登录新用户并打开侧滑菜单 */
	@Test
	public void registerLogsInTheNewUserOnTheMainScreen() {
		// MainActivity is created first so it is alive to receive the registration broadcast.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The nanoTime suffix keeps the new name different from the taken name "tester".
		String name = "r" + System.nanoTime();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		regist(regist, name, "pw", "pw", name + "@example.com");
		waitFor(regist::isFinishing);
		// showedToast checks every toast shown so far, not only the latest one.
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertEquals(name, PreferenceUtil.readUserName(regist));
		assertEquals("pw", PreferenceUtil.readUserPwd(regist));
		// The main screen updates on its own after the broadcast, so this waits for the new name;
		// a new user shows LV1.
		waitFor(() -> name.equals(((TextView) main.findViewById(R.id.slide_username)).getText().toString()));
		assertEquals("LV1", ((TextView) main.findViewById(R.id.slide_userlevel)).getText().toString());
		assertTrue(main.findViewById(R.id.frame_liner).isShown());
	}

	/** 两次密码不同时提示重填、不发请求；用户名已被占用时提示服务器的消息 */
	@Test
	public void badInputAndTakenNameToast() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Mismatched passwords are rejected locally: the toast is there at once and no dialog was
		// created.
		regist(regist, "t" + System.nanoTime(), "pw", "pw2", "a@example.com");
		assertEquals("请重新填写信息", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		regist(regist, "tester", "pw", "pw", "a@example.com");
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(regist.isFinishing());
		// A rejected registration leaves the application user with status "0", so nobody is logged
		// in.
		assertEquals("0", PalmApplication.getPalmUser().getStatus());
	}

	/**
	 * Fills the four registration fields and taps register.
	 */
	private static void regist(RegistActivity regist, String name, String pwd0, String pwd1, String email) {
		((EditText) regist.findViewById(R.id.edt_username)).setText(name);
		((EditText) regist.findViewById(R.id.edt_pwd_0)).setText(pwd0);
		((EditText) regist.findViewById(R.id.edt_pwd_1)).setText(pwd1);
		((EditText) regist.findViewById(R.id.edt_email)).setText(email);
		regist.findViewById(R.id.btn_regist).performClick();
	}
}
