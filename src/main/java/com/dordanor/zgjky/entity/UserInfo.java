package com.dordanor.zgjky.entity;

/**
 * 第三方登录取到的资料：性别、头像地址、昵称，userNote 存平台上的用户 id。
 */
public class UserInfo {
	public enum Gender {
		BOY, GIRL
	}

	private Gender userGender;
	private String userIcon;
	private String userName;
	private String userNote;

	public Gender getUserGender() {
		return userGender;
	}

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}
}
