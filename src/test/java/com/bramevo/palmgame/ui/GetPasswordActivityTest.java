package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GetPasswordActivityTest extends AppTestBase {

	/** 登录页的“忘记密码”打开找回密码页，显示用户名、邮箱和提交 */
	@Test
	public void forgetPasswordOpensFindPasswordScreen() {
		// "Forget password" both starts the find-password screen and finishes the login screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(GetPasswordActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The find-password screen is built from the intent that login started, as in the real
		// flow.
		GetPasswordActivity activity = Robolectric.buildActivity(GetPasswordActivity.class, intent).setup().get();
		assertEquals("找回密码", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		for (int id : new int[] { R.id.edt_username, R.id.edt_email, R.id.btn_commit }) {
			assertTrue(activity.findViewById(id).isShown());
		}
	}
}
