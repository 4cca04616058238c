/*
 * Colors every run of digits in a Spannable, so in "left 35 of 100" both 35 and 100 get their own
 * span.
 */
package com.bramevo.palmgame.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontUtil {

	/**
	 * 文字中的数字用 colorId 的颜色显示
	 */
	public static void highlightContent(Context ctx, Spannable text, int colorId) {
		int color = ctx.getResources().getColor(colorId);
		Matcher m = Pattern.compile("\\d+").matcher(text);
		while (m.find()) {
			// The spans are exclusive at both ends, so text typed right next to a number is not
			// colored.
			text.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
