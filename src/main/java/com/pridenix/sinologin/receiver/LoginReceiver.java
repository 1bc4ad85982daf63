/*
 * Shows a short failure toast when a broadcast carries an empty code extra.
 */
package com.pridenix.sinologin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pridenix.sinologin.R;

/** 登录请求失败时 (code 为空) 提示登录失败 */
public class LoginReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives null, which is not equal to the empty string, so no toast appears.
		// Any non-empty code is also ignored.
		if ("".equals(intent.getStringExtra("code"))) {
			Toast.makeText(context, R.string.login_net_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
