/*
 * Volley HTTP stack that builds multipart/form-data POST bodies by hand for MultiPartRequest
 * objects and hands every other request to HurlStack. For a multipart request it opens a
 * connection and merges the request's headers with Volley's extra headers. It then writes the text
 * fields, then the files, then the closing boundary. Finally it wraps the reply status, body
 * stream and headers in an Apache HttpResponse for Volley to read.
 */
package com.bramevo.palmgame.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MultiPartRequest 以 multipart/form-data 发出，其他请求照 HurlStack 发
 */
public class MultiPartStack extends HurlStack {
	/**
	 * Separates the parts; the same text goes into the Content-Type header and before each part.
	 */
	private static final String BOUNDARY = "----PalmFormBoundary7d4a6d158c9";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		HttpURLConnection conn = createConnection(new URL(request.getUrl()));
		conn.setConnectTimeout(request.getTimeoutMs());
		conn.setReadTimeout(request.getTimeoutMs());
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		// Always POST, whatever method the request was built with.
		conn.setRequestMethod("POST");
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(request.getHeaders());
		// Added second, so Volley's extra headers win over the request's own when both use the
		// same name.
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			conn.addRequestProperty(h.getKey(), h.getValue());
		}
		// Set after the loop so it replaces any Content-Type the merged headers carried.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		writeBody(out, (MultiPartRequest) request);
		out.close();

		int code = conn.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), code, conn.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		// Below 400 the body comes from the input stream. For error codes getInputStream would
		// throw, so the error stream is read instead.
		entity.setContent(code < 400 ? conn.getInputStream() : conn.getErrorStream());
		entity.setContentLength(conn.getContentLength());
		entity.setContentType(conn.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
			// The status line comes back under a null key and is skipped here; only the first
			// value of each header is kept.
			if (h.getKey() != null) {
				response.addHeader(new BasicHeader(h.getKey(), h.getValue().get(0)));
			}
		}
		return response;
	}

	private void writeBody(OutputStream out, MultiPartRequest request) throws IOException {
		// Each text part is a boundary line, a disposition naming the field, a blank line, then
		// the value and a CRLF.
		for (Map.Entry<String, String> e : request.getStringUploads().entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n");
		}
		for (Map.Entry<String, File> e : request.getFileUploads().entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			// File bytes stream straight from disk right after the part header.
			Files.copy(e.getValue().toPath(), out);
			write(out, "\r\n");
		}
		// The trailing double dash on the closing boundary ends the body.
		write(out, "--" + BOUNDARY + "--\r\n");
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}
}
