/*
 * Read-only article record with no setters or constructor, so every field stays null unless
 * something outside this class fills it.
 */
package com.bramevo.palmgame.entity;

/**
 * 游戏文章
 */
public class GameArticleEntity extends BaseEntity
{
	private String title;
	private String time;
	private String iconUrl;
	private String detailUrl;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
}
