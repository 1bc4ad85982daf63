package com.pridenix.sinologin.activity;

/** 登录模块页面: 初始化控件和添加侦听 */
public interface IBase {
	void init();

	void addListener();
}
