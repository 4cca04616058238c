/*
 * Read-only pair of present name and code, both null until set from outside.
 */
package com.bramevo.palmgame.entity;

/**
 * 我已领取/预定的礼包及其礼包码
 */
public class MyPresentEntity extends BaseEntity
{
	private String presentName;
	private String code;

	public String getPresentName() {
		return presentName;
	}

	public String getCode() {
		return code;
	}
}
