/*
 * Checks the encrypted exchange with the stub server through the app's Volley queue.
 * MyStringRequest, which takes the application, gets a reply that decodeData opens with
 * getEncrypKey. A plain StringRequest is refused with 403, and decodeData turns bad input into an
 * empty string.
 */
package com.bramevo.palmgame.fragment.request;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.net.PalmVolleyManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** 与服务器的加密协议 */
public class ProtocolTest extends AppTestBase {

	/** 密钥是设备号 MD5 的前 24 位；带设备号的请求，回复用同一密钥解开 */
	@Test
	public void replyDecodesWithTheDeviceKey() {
		String uid = PalmApplication.getInstance().getHeaders().get("deviceUid");
		// Key = first 24 hex characters of the 32-character MD5 of the deviceUid header value.
		assertEquals(MD5Encrypt.get32Md5(uid).substring(0, 24), PalmApplication.getEncrypKey());
		AtomicReference<String> reply = new AtomicReference<String>();
		// The success callback decodes and stores the text, and the test waits for it; no error
		// listener is given.
		PalmVolleyManager.getInstance().addToRequestQueue(new MyStringRequest(Cfg_Url.HotKeywordsList,
				r -> reply.set(RequestHelper.decodeData(r, PalmApplication.getEncrypKey())), null,
				PalmApplication.getInstance()));
		waitFor(() -> reply.get() != null);
		assertEquals("[\"三国\",\"消除\",\"跑酷\",\"塔防\",\"新手卡\",\"H5\"]", reply.get());
	}

	/** 不带设备号的请求被拒（403） */
	@Test
	public void requestWithoutDeviceUidIsRefused() {
		AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
		// A plain StringRequest carries no app headers; only the error listener is set, and the
		// test reads the status from it.
		PalmVolleyManager.getInstance().addToRequestQueue(new StringRequest(Cfg_Url.HotKeywordsList, null, error::set));
		waitFor(() -> error.get() != null);
		assertEquals(403, error.get().networkResponse.statusCode);
	}

	/** 解不开的数据（非 Base64、长度不对）得 "" */
	@Test
	public void undecodableDataGivesEmpty() {
		String key = PalmApplication.getEncrypKey();
		assertEquals("", RequestHelper.decodeData("not base64 at all!", key));
		assertEquals("", RequestHelper.decodeData("YWJj", key));
	}
}
