/*
 * Defines the result code value 10086 for a successful registration.
 */
package com.bramevo.palmgame.config;

public interface Cfg_ResultCode {

	public static final int Regist_Success=10086;
	
	
}
