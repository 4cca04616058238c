package com.bramevo.palmgame.util;

import android.os.Environment;

/**
 * 公用的静态信息
 */
public class StaticInfo {
	// 头像图片所在目录
	public static final String DATA_PATH = Environment.getExternalStorageDirectory() + "/palmgame/";
	// 头像状态，存好新头像后为 0
	public static int photoState;
}
