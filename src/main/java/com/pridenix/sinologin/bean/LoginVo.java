package com.pridenix.sinologin.bean;

import java.io.Serializable;

/** 应用登录(phpLoginSubmitData)返回的用户资料 */
public class LoginVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String userid;
	private String user_name;
	private String nick_name;
	private String img;
	private String jifen;
	private String background;
	private String sex;
	private String remark;
	private String tag;
	private String email;
	private String quyu;
	private String channel;
	private String coin;
	private String shengri;
	private String code;
	private String message;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getUser_name() { return user_name; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public String getNick_name() { return nick_name; }
	public void setNick_name(String nick_name) { this.nick_name = nick_name; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getJifen() { return jifen; }
	public void setJifen(String jifen) { this.jifen = jifen; }
	public String getBackground() { return background; }
	public void setBackground(String background) { this.background = background; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getQuyu() { return quyu; }
	public void setQuyu(String quyu) { this.quyu = quyu; }
	public String getChannel() { return channel; }
	public void setChannel(String channel) { this.channel = channel; }
	public String getCoin() { return coin; }
	public void setCoin(String coin) { this.coin = coin; }
	public String getShengri() { return shengri; }
	public void setShengri(String shengri) { this.shengri = shengri; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
