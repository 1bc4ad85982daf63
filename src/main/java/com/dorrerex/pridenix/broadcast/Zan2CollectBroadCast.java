/*
 * Keeps one Context and runs a MyAsyncTask per request. A null objType selects
 * RemoteImpl.setZan2Collect; otherwise cancelZan2Collect runs. The returned BaseVo is put into the
 * Intent under BaseVo's class name and sent with the action chosen by the public method.
 */
package com.dorrerex.pridenix.broadcast;

import android.content.Context;
import android.content.Intent;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.BroadCastConstants;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;

/**
 * Sends a like/favourite add or cancel to the server and broadcasts the answer (tagged with the
 * request's tag) as ADD_ZAN2COLLECT or CANCEL_ZAN2COLLECT.
 */
public class Zan2CollectBroadCast {
	private Context context;

	private Zan2CollectBroadCast(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new instance on every call; instances share nothing.
	 */
	public static Zan2CollectBroadCast getIntance(Context context) {
		return new Zan2CollectBroadCast(context);
	}

	/**
	 * Parameter order differs from cancelZan2collect: tag comes first here, videoId comes first
	 * there.
	 */
	public void addZan2Collect(String tag, String videoId) {
		send(BroadCastConstants.ADD_ZAN2COLLECT, videoId, tag, null);
	}

	public void cancelZan2collect(String videoId, String tag, String objType) {
		send(BroadCastConstants.CANCEL_ZAN2COLLECT, videoId, tag, objType);
	}

	private void send(final String action, final String videoId, final String tag, final String objType) {
		new MyAsyncTask<BaseVo>(context) {
			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				// objType doubles as the add or cancel switch, so a cancel called with a null
				// objType runs the add request.
				if (objType == null) return RemoteImpl.getInstance().setZan2Collect(videoId, tag);
				return RemoteImpl.getInstance().cancelZan2Collect(videoId, tag, objType);
			}

			@Override
			public void after(BaseVo result) {
				// The reply's tag is overwritten with the request's tag so receivers can match the
				// broadcast to the request that caused it.
				result.setTag(tag);
				Intent intent = new Intent(action);
				// Receivers read the reply with getSerializableExtra(BaseVo.class.getName());
				// BaseVo being Serializable is what allows this extra.
				intent.putExtra(BaseVo.class.getName(), result);
				context.sendBroadcast(intent);
			}

			// On failure nothing is broadcast, so listeners receive no reply at all.
			@Override
			public void exception() {
			}
		}.execute();
	}
}
