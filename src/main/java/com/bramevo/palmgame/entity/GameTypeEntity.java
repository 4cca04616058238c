/*
 * Read-only category record with no setters or constructor, so appCount starts at 0 and the
 * strings start null until filled from outside.
 */
package com.bramevo.palmgame.entity;

/**
 * 游戏分类及其游戏数
 */
public class GameTypeEntity extends BaseEntity
{
	private String typeId;
	private String typeName;
	private String typeImage;
	private int appCount;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public int getAppCount() {
		return appCount;
	}
}
