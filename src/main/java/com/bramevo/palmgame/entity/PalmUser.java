/*
 * Mutable user record that holds a login or registration result together with the account details;
 * every field except headImage has a setter.
 */
package com.bramevo.palmgame.entity;

/**
 * 用户：登录/注册的结果与账户信息（status "1" 已登录，"0" 未登录）
 */
public class PalmUser extends BaseEntity
{
	/**
	 * Defaults to the logged-out code, so a new instance reads as not logged in until setStatus
	 * changes it.
	 */
	private String status = "0";
	private String msg;
	private String userId = "";// 未登录时为空，请求里照样带上
	private String userName;
	private String userPsw;
	private String userLevel;
	/**
	 * Has no setter, so no method of this class can fill it.
	 */
	private String headImage;
	private String email;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPsw() {
		return userPsw;
	}

	public void setUserPsw(String userPsw) {
		this.userPsw = userPsw;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
