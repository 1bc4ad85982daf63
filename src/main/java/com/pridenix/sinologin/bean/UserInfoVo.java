/*
 * Holds one user-center user as six String fields, each read and written only through its getter
 * and setter. Nothing is validated or converted, and every field stays null until its setter is
 * called.
 */
package com.pridenix.sinologin.bean;

/** 用户中心的用户信息 */
public class UserInfoVo {
	private String id;
	private String auth;
	private String nickname;
	private String userName;
	private String src;
	private String sex;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAuth() { return auth; }
	public void setAuth(String auth) { this.auth = auth; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getSrc() { return src; }
	public void setSrc(String src) { this.src = src; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
}
