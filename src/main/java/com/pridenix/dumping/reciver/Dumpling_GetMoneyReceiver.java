package com.pridenix.dumping.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridenix.dumping.DumplingInterface;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;

/**
 * The dumpling module's receiver: its broadcast carries the user who logged in there (extra USER),
 * which goes to the app's observer.
 */
public class Dumpling_GetMoneyReceiver extends BroadcastReceiver {

	public static final String USER = "user";
	private static OnLogInReceiverObserver observer;

	public static void setOnLoginReceiverObserver(OnLogInReceiverObserver o) {
		observer = o;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Dumpling_UserInfoVo vo = (Dumpling_UserInfoVo) intent.getSerializableExtra(USER);
		DumplingInterface.user = vo;
		if (observer != null && vo != null) {
			observer.onLoginObserver(vo);
		}
	}

	public interface OnLogInReceiverObserver {
		void onLoginObserver(Dumpling_UserInfoVo vo);
	}
}
