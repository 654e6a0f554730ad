/*
 * A serializable bean for the logged-in account: a numeric userId, the session token, and strings
 * for name, avatar, phone, email and user type. Each field has a plain getter and setter, with no
 * checks.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;

/**
 * 登录账户: the logged-in user as the A server describes it, kept by AccountUtil as JSON.
 */
public class AccountInfo implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1, so serialized copies are matched by this value instead
	 * of one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * userId is a primitive long, so an unset id reads 0, while every string field reads null
	 * until it is set.
	 */
	private long userId;
	private String token;
	private String userName;
	private String avatar;
	private String phone;
	private String email;
	private String userType;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
