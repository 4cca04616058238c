/*
 * Volley error listener whose callback discards every error without logging or reacting.
 */
package com.bramevo.palmgame.fragment.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
