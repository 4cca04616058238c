package com.bramevo.palmgame.config;

/**
 * 配置项，由开关来控制的
 */
public interface Cfg_Toggle {
	/**
	 * 是否强制打开游戏
	 */
	public static final boolean isForceOpenGame = false;

}
