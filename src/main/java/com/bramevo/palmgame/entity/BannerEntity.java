/*
 * Read-only banner record. No setter or constructor fills its fields, so whatever builds a banner
 * must set them directly.
 */
package com.bramevo.palmgame.entity;

/**
 * 推荐页横幅；type 0 游戏详情、1 文章、2 礼包
 */
public class BannerEntity extends BaseEntity
{
	private String title;
	private String image;
	/**
	 * Picks which of appId, newsUrl or presentId is meaningful for this banner.
	 */
	private int type;
	private String appId;
	private String newsUrl;
	private String presentId;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public String getAppId() {
		return appId;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public String getPresentId() {
		return presentId;
	}
}
