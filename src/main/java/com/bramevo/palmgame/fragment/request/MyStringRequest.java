/*
 * Volley string request that sends the headers held by the application singleton and decodes every
 * reply body as UTF-8, whatever charset the response declares.
 */
package com.bramevo.palmgame.fragment.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bramevo.palmgame.app.PalmApplication;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 带上应用请求头的 StringRequest，回复按 UTF-8 读
 */
public class MyStringRequest extends StringRequest {

	public MyStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Context ctx) {
		super(url, listener, errorListener);
	}

	public MyStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Context ctx) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Volley calls this when it sends the request, so the headers reflect the application's
		// state at send time, not at construction.
		return PalmApplication.getInstance().getHeaders();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Cache headers are still parsed so Volley's cache can store and expire the reply.
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
