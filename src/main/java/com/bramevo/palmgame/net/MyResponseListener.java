/*
 * Volley listener that casts each response to JSONObject and passes it to an OpJsonInter; without
 * a handler, responses are dropped.
 */
package com.bramevo.palmgame.net;

import com.android.volley.Response;

import org.json.JSONObject;

public class MyResponseListener<T> implements Response.Listener<T> {
	private OpJsonInter jsonHandler;
	public MyResponseListener() {
	}

	public MyResponseListener(OpJsonInter jsonHandler) {
		this.jsonHandler = jsonHandler;
	}

	@Override
	public void onResponse(T response) {
		if(jsonHandler!=null)
			jsonHandler.Op((JSONObject)response);
	}

}
