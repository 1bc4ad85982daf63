package com.pridenix.sinologin.api;

import com.alibaba.fastjson.JSON;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.pridenix.sinologin.bean.BaseVo;
import com.pridenix.sinologin.bean.LoginVo;

import java.util.HashMap;
import java.util.Map;

/** 登录模块接口: POST 表单到 ConnectionUtil.localUrl + "user/" + 接口名, 成功 code 为 "1" */
public class RemoteImpl {
	private static RemoteImpl instance;

	public static RemoteImpl getInstance() {
		if (instance == null) {
			instance = new RemoteImpl();
		}
		return instance;
	}

	private String post(String callName, Map<String, Object> params) throws Exception {
		return ConnectionUtil.postUrl(ConnectionUtil.localUrl + "user/" + callName, params);
	}

	/** user/login: phone, password, proIden */
	public BaseVo login(String phone, String password, String proIden) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("proIden", proIden);
		return JSON.parseObject(post("login", params), BaseVo.class);
	}

	/** user/phpLoginSubmitData: phone, password (empty after an SMS login), channel */
	public LoginVo phpLoginSubmitData(String phone, String password, String channel) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("channel", channel);
		return JSON.parseObject(post("phpLoginSubmitData", params), LoginVo.class);
	}

	/** user/NoPasswordLoginCode: phone */
	public BaseVo NoPasswordLoginCode(String phone) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		return JSON.parseObject(post("NoPasswordLoginCode", params), BaseVo.class);
	}

	/** user/NoPasswordLogin: phone, code (the SMS code), proIden */
	public BaseVo NoPasswordLogin(String phone, String code, String proIden) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("proIden", proIden);
		return JSON.parseObject(post("NoPasswordLogin", params), BaseVo.class);
	}
}
