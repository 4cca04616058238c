/*
 * Declares the data package name and save path constants, both null.
 */
package com.bramevo.palmgame.config;

public interface Cfg_Content {
	public static final String DATAPACKAGE_NAME=null;
	public static final String SAVE_PATH_STR=null;
}
