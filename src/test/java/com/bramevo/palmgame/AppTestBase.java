/*
 * Shared Robolectric setup and helpers. Before each test the server state is reset, the
 * download-manager singleton is cleared and a new Volley queue is built. The helpers run the main
 * looper, collect visible text, register a user through the real screen, trigger pull-to-refresh
 * listeners, and rebuild a fragment's host.
 */
package com.bramevo.palmgame;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xinzhangyou.R;

import com.bramevo.palmgame.download.PalmDownloadManager;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.stub.StubServer;
import com.bramevo.palmgame.ui.RegistActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server on loopback for the whole run (the setting points at
 * it before the app's classes load), the online switch on, fresh singletons, and waits that run the main looper
 * while Volley's replies come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so one server lives across all tests in the JVM; the first test starts it.
	 */
	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start("http://127.0.0.1:0/");
			// The stub binds port 0, so its real address is known only after it starts.
			System.setProperty("palmgame.server", server.baseUrl());
		}
		// Clears the per-test settings a previous test may have changed: the outage flag and the
		// canned reply text.
		server.down = false;
		server.replyText = null;
		System.setProperty("SWITCH-1.0", "1");
		// 单例跨测试留着上一个 Application，每个测试重新开始
		Field instance = PalmDownloadManager.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		// Nulling the static field makes the next access build a new manager.
		instance.set(null, null);
		// 上个测试未送达的请求会让同一地址的请求一直等着：换一个新的请求队列
		Field volley = PalmVolleyManager.class.getDeclaredField("mInstance");
		volley.setAccessible(true);
		// The old queue's dispatcher threads are stopped before the queue is dropped.
		PalmVolleyManager.getInstance().getRequestQueue().stop();
		volley.set(null, null);
		// Builds the replacement bound to the current Robolectric application.
		PalmVolleyManager.create(RuntimeEnvironment.getApplication());
	}

	/** 运行主线程消息，直到 condition 成立（最多 10 秒） */
	protected static void waitFor(BooleanSupplier condition) {
		// 500 rounds with a 20 ms sleep give the 10-second ceiling. Each round first runs the
		// queued main-looper tasks so that Volley callbacks posted there are delivered.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** 可见的文字 */
	protected static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			// Empty TextViews are skipped, and so are the children of an invisible group, because
			// recursion happens only for visible views.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				result.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					result.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return result;
	}

	/** 注册一个新用户（密码 pw），注册后即已登录 */
	protected static String registerFreshUser() {
		// The nanoTime suffix gives a new name on every call, so registrations do not collide on
		// the shared server.
		String name = "u" + System.nanoTime();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((EditText) regist.findViewById(R.id.edt_username)).setText(name);
		((EditText) regist.findViewById(R.id.edt_pwd_0)).setText("pw");
		((EditText) regist.findViewById(R.id.edt_pwd_1)).setText("pw");
		((EditText) regist.findViewById(R.id.edt_email)).setText(name + "@example.com");
		regist.findViewById(R.id.btn_regist).performClick();
		// Success is detected when the screen finishes.
		waitFor(regist::isFinishing);
		// Clears the registration toast so that later toast checks see only the test's own toasts.
		ShadowToast.reset();
		return name;
	}

	/** 下拉（down）或上拉：进入刷新状态并回调页面的 OnRefreshListener2，等刷新结束 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(View view, boolean down) {
		PullToRefreshBase ptr = (PullToRefreshBase) view;
		try {
			// The listener field is private in the library, so it is read by reflection to call
			// the page's own handler directly.
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(ptr);
			// The false argument skips the scroll animation; this puts the view into its
			// refreshing state so the wait below can see the page leave it.
			ptr.setRefreshing(false);
			if (down) {
				listener.onPullDownToRefresh(ptr);
			} else {
				listener.onPullUpToRefresh(ptr);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Returns once the page's handler has taken the view out of the refreshing state, or fails
		// after the timeout.
		waitFor(() -> !ptr.isRefreshing());
	}

	/** 把 fragment 放进一个界面，系统重建这个界面后，返回重建出的 fragment 的视图 */
	protected static View recreated(Fragment fragment) {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Destroys and rebuilds the activity, so the fragment must be restorable from saved state,
		// which needs a public no-argument constructor.
		host.recreate();
		// Looks the fragment up by container id because the original fragment object is not the
		// one shown after recreation.
		return host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
	}
}
