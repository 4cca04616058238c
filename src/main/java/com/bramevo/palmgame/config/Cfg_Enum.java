package com.bramevo.palmgame.config;

/**
 * 在这里放置常用的枚举项
 */
public interface Cfg_Enum {
	
}
