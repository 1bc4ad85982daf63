/*
 * Acts only on a broadcast whose int extra flag is 2. It reads the Serializable LoginVo extra,
 * copies its fields into Constants' static user fields, then passes the same values to
 * SinoStore.initData.
 */
package com.dorrerex.pridenix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrerex.pridenix.config.Constants;
import com.pridenix.sinologin.bean.LoginVo;
import com.pridenix.sinostore.SinoStore;

/** 登录模块登录成功 (flag 2) 后, 把用户交给应用和商城, 之后的请求带上新用户 */
public class LoginBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing flag reads as 0, so a broadcast without it is ignored like any other flag that
		// is not 2.
		if (intent.getIntExtra("flag", 0) != 2) {
			return;
		}
		// There is no null check, so every flag-2 broadcast must carry the LoginVo under the key
		// loginvo.
		LoginVo vo = (LoginVo) intent.getSerializableExtra("loginvo");
		Constants.userId = vo.getId();
		Constants.userCenterId = vo.getUserid();
		Constants.userName = vo.getUser_name();
		Constants.nickname = vo.getNick_name();
		Constants.userIcon = vo.getImg();
		Constants.userIntegral = vo.getJifen();
		Constants.userBackgroundImg = vo.getBackground();
		// SinoStore gets five values: id, userid, user_name, nick name and jifen. Icon and
		// background are stored only in Constants.
		SinoStore.initData(vo.getId(), vo.getUserid(), vo.getUser_name(), vo.getNick_name(), vo.getJifen());
	}
}
