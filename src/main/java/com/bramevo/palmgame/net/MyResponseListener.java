package com.bramevo.palmgame.net;

import com.android.volley.Response;

import org.json.JSONObject;

public class MyResponseListener<Object> implements Response.Listener<Object> {
	private OpJsonInter jsonHandler;
	public MyResponseListener() {
	}

	public MyResponseListener(OpJsonInter jsonHandler) {
		this.jsonHandler = jsonHandler;
	}

	@Override
	public void onResponse(Object response) {
		if(jsonHandler!=null)
			jsonHandler.Op((JSONObject)response);
	}

}
