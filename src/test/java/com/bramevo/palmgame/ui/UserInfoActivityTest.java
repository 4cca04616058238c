/*
 * Drives UserInfoActivity under Robolectric against the server of AppTestBase. Each test registers
 * a fresh user, opens the screen, fills its fields through change and taps confirm. It then checks
 * the latest toast, the wait dialog and whether the activity finishes.
 */
package com.bramevo.palmgame.ui;

import android.widget.EditText;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserInfoActivityTest extends AppTestBase {

	/** 改密码和邮箱；新密码能登录，再进来显示新邮箱 */
	@Test
	public void changesPasswordAndEmail() {
		String name = registerFreshUser();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(name + "@example.com", text(info, R.id.edt_email));
		// Old password pw must be the one the fresh user was registered with. The activity
		// finishing is then the sign of success that waitFor watches.
		change(info, "pw", "pw2", name + "@new.com");
		waitFor(info::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A fresh login with pw2, then a fresh info screen, show that the server kept both the new
		// password and the new email.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_username)).setText(name);
		((EditText) login.findViewById(R.id.edt_pwd)).setText("pw2");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(name + "@new.com", text(info, R.id.edt_email));
	}

	/** 原密码错误时提示服务器的消息，留在本页 */
	@Test
	public void wrongOldPasswordFails() {
		registerFreshUser();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		change(info, "bad", "pw2", "");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("修改失败:原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}

	/** 两次新密码不同时不提交；服务器不可用时收起等待框并提示 */
	@Test
	public void mismatchedPasswordsAndFailedRequest() {
		registerFreshUser();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		((EditText) info.findViewById(R.id.edt_pwd_1)).setText("a");
		((EditText) info.findViewById(R.id.edt_pwd_2)).setText("b");
		// Mismatched new passwords are refused before any request, so the toast is checked at
		// once, without waitFor.
		info.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请重新填写信息", ShadowToast.getTextOfLatestToast());
		// With the server down the request fails, and the wait dialog must be dismissed while the
		// screen stays open.
		server.down = true;
		change(info, "pw", "pw2", "");
		waitFor(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(info.isFinishing());
	}

	/**
	 * Puts pwd in both new-password boxes so they always match, then taps confirm.
	 */
	private static void change(UserInfoActivity info, String old, String pwd, String email) {
		((EditText) info.findViewById(R.id.edt_pwd_0)).setText(old);
		((EditText) info.findViewById(R.id.edt_pwd_1)).setText(pwd);
		((EditText) info.findViewById(R.id.edt_pwd_2)).setText(pwd);
		((EditText) info.findViewById(R.id.edt_email)).setText(email);
		info.findViewById(R.id.btn_confirm).performClick();
	}

	private static String text(UserInfoActivity info, int id) {
		return ((EditText) info.findViewById(id)).getText().toString();
	}
}
