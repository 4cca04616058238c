package com.bramevo.palmgame.config;

/**
 *	消息码
 */
public interface Cfg_MessgCode {
	
	/**
	 * 循环展示LoopBanner
	 */
	public static final int LOOPBANNER =1001;
	
}
