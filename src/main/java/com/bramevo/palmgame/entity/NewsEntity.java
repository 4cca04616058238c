/*
 * Read-only title and detail link with no setters, so both start null.
 */
package com.bramevo.palmgame.entity;

/**
 * 游戏的新闻、活动、攻略条目
 */
public class NewsEntity extends BaseEntity
{
	private String title;
	private String detailUrl;

	public String getTitle() {
		return title;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
}
