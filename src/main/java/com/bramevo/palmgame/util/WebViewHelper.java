/*
 * Removes the first head element from HTML text, ignoring case and matching across line breaks.
 */
package com.bramevo.palmgame.util;

public class WebViewHelper {

	/**
	 * 去掉网页的 head 部分
	 */
	public static String removeHead(String html) {
		return html.replaceFirst("(?is)<head(\\s[^>]*)?>.*?</head>", "");
	}
}
