/*
 * Callback that receives one parsed JSON object for caller-defined handling.
 */
package com.bramevo.palmgame.net;

import org.json.JSONObject;

public interface OpJsonInter {
	public void Op(JSONObject object);
}
