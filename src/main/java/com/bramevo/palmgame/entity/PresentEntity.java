/*
 * Read-only gift package record holding counts, a percentage and text fields. It has no setters or
 * constructor, so the ints start at 0 and the strings start null until filled from outside.
 */
package com.bramevo.palmgame.entity;

/**
 * 礼包；status 0 预定中、1 可领取、2 已领完、3 活动结束，guestAllow 0 免费开放、1 会员领取
 */
public class PresentEntity extends BaseEntity
{
	private String presentId;
	private String presentName;
	private String presentIcon;
	private String iconUrl;
	/**
	 * Takes one of the four codes in the class comment; an unset instance reads as code 0.
	 */
	private int status;
	/**
	 * Unset, it defaults to 0, the first code listed above.
	 */
	private int guestAllow;
	private int orderCount;
	private int leftCount;
	/**
	 * Defaults to 0.0; this class does not fix its scale.
	 */
	private float percentage;
	private String content;
	private String intro;
	private String validDate;

	public String getPresentId() {
		return presentId;
	}

	public String getPresentName() {
		return presentName;
	}

	public String getPresentIcon() {
		return presentIcon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getStatus() {
		return status;
	}

	public int getGuestAllow() {
		return guestAllow;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public int getLeftCount() {
		return leftCount;
	}

	public float getPercentage() {
		return percentage;
	}

	public String getContent() {
		return content;
	}

	public String getIntro() {
		return intro;
	}

	public String getValidDate() {
		return validDate;
	}
}
