/*
 * Multipart upload request that collects text fields and files in two maps keyed by form name,
 * which MultiPartStack reads when it writes the body. Headers and reply parsing come from
 * MyStringRequest.
 */
package com.bramevo.palmgame.net;

import com.android.volley.Response;
import com.bramevo.palmgame.fragment.request.MyStringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件和表单字段的请求（由 MultiPartStack 发出），请求头和回复同 MyStringRequest
 */
public class MultiPartStringRequest extends MyStringRequest implements MultiPartRequest {

	/**
	 * A repeated name replaces the earlier entry, so each form name carries one file, and the same
	 * holds for text fields.
	 */
	private Map<String, File> mFileUploads = new HashMap<String, File>();
	private Map<String, String> mStringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Passes a null context up to the parent.
		super(method, url, listener, errorListener, null);
	}

	@Override
	public void addFileUpload(String param, File file) {
		mFileUploads.put(param, file);
	}

	@Override
	public void addStringUpload(String name, String value) {
		mStringUploads.put(name, value);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}
}
