/*
 * Holds the intent action name for a successful registration broadcast.
 */
package com.bramevo.palmgame.config;

public interface Cfg_Action {
	/**
	 * 注册成功
	 */
	public static final String ACTION_REGIST_SUCCESS="com.xinzhangyou.app.action.regist.success";
}
