/*
 * Mutable profile record for a user. It holds an id, a token, a nickname, an avatar, a mobile
 * number, an email address and a postal address. userId, token and nickname can only be set from
 * outside, while avatar, mobile, email and address can be both read and written.
 */
package com.talvefen.model;

public class UserProfileBean {

	private String userId;
	private String token;
	private String nickname;
	private String avatar;
	private String mobile;
	private String email;
	private String address;

	public String getAvatar() {
		return avatar;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
