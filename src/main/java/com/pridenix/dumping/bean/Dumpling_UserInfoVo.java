package com.pridenix.dumping.bean;

import java.io.Serializable;

/**
 * The dumpling module's user: what its login hands to the app.
 */
public class Dumpling_UserInfoVo implements Serializable {

	private String id;
	private String nickname;
	private String userName;
	private String pwd;
	private String sex;
	private String src;

	public Dumpling_UserInfoVo(String id, String userName, String pwd, String nickname, String sex,
			String src) {
		this.id = id;
		this.userName = userName;
		this.pwd = pwd;
		this.nickname = nickname;
		this.sex = sex;
		this.src = src;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserName() {
		return userName;
	}

	public String getPwd() {
		return pwd;
	}

	public String getSex() {
		return sex;
	}

	public String getSrc() {
		return src;
	}
}
