/*
 * Plain holder for the profile a third-party sign-in returns: avatar address, display name, gender
 * and the platform's user id. Each value is set and read through its own accessor, with no checks.
 */
package com.dordanor.zgjky.entity;

/**
 * 第三方平台（QQ、微博、微信）授权后得到的用户资料，登录界面用来填手机号框和头像。
 */
public class UserInfo {
    private String userIcon;
    private String userName;
    /**
     * Stays null until set. Only BOY and GIRL exist, so there is no value for an unknown gender.
     */
    private Gender userGender;
    /** 第三方平台的用户id */
    private String userNote;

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

    public Gender getUserGender() {
        return userGender;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public enum Gender {
        BOY, GIRL
    }
}
