/*
 * An immutable snapshot set entirely through the constructor. Its five parameters are all Strings,
 * so swapping two arguments still compiles; callers must pass them in the declared field order.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;

/**
 * The user's profile shown in ProfileEditActivity.
 */
public class ProfileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String email;
	private String qq;
	private String wechat;
	private String head;

	public ProfileInfo(String nickname, String email, String qq, String wechat, String head) {
		this.nickname = nickname;
		this.email = email;
		this.qq = qq;
		this.wechat = wechat;
		this.head = head;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getWechat() {
		return wechat;
	}

	public String getHead() {
		return head;
	}
}
