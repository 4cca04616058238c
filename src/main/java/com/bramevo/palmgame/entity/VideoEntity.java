/*
 * Immutable video item: only the constructor sets the three fields and no setters follow, so a
 * video never changes after it is created.
 */
package com.bramevo.palmgame.entity;

/**
 * 视频
 */
public class VideoEntity extends BaseEntity
{
	private String videoTitle;
	private String imageUrl;
	private String detailUrl;

	public VideoEntity(String videoTitle, String imageUrl, String detailUrl) {
		this.videoTitle = videoTitle;
		this.imageUrl = imageUrl;
		this.detailUrl = detailUrl;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
}
