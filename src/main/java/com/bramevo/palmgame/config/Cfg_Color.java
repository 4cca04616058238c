/*
 * Text colors for tab labels: top bar labels turn white when selected and black otherwise, and
 * bottom bar labels turn red when selected and black otherwise.
 */
package com.bramevo.palmgame.config;

import android.graphics.Color;

public interface Cfg_Color {
	
	/**
	 * tp：top
	 * titileBar 上的标签项的选中之后的文字颜色
	 */
	public static final int tp_txitem_selected=Color.rgb(0xff,0xff,0xff);
	/**
	 * tp：top 
	 * titileBar 上的标签项的正常状态文字颜色
	 */
	public static final int tp_txitem_normal=Color.rgb(0x0,0x0,0x0);	
	
	
	
	/**
	 * btm 下方导航栏标签项的选中之后的文字颜色
	 */
	public static final int btm_txitem_selected=Color.rgb(0xff,0x0,0x0);
	
	/**
	 * btm 下方导航栏标签项的正常状态文字颜色
	 */
	public static final int btm_txitem_normal=Color.rgb(0x0,0x0,0x0);
	
}
