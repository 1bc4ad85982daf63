/*
 * Checks for a newer app version. getVersion fetches a VersionVo in a MyAsyncTask, compares its
 * numeric version_code with the installed versionCode, and opens the update dialog only when the
 * server's is greater. manual is passed to the task and also gates every toast. An automatic check
 * therefore stays silent on errors and when already up to date, while a manual one reports both.
 */
package com.dorrerex.pridenix.activity.newVersion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dorrerex.pridenix.beans.VersionVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.pridenix.mangguocaijing.R;

/**
 * 版本检查：服务器版本比应用新时提示更新(打开下载地址)；手动检查时最新版也给出提示
 */
public class CheckVersion {

	private Context context;
	private boolean manual;

	public CheckVersion(Context context, boolean manual) {
		this.context = context;
		this.manual = manual;
	}

	public void getVersion() {
		new MyAsyncTask<VersionVo>(context, manual) {
			@Override
			public VersionVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewVersion();
			}

			@Override
			public void after(VersionVo result) {
				if (!Code.SUCCESS.equals(result.getCode())) {
					toast(result.getMessage());
				} else if (Integer.parseInt(result.getVersion_code()) > versionCode()) {
					showUpdate(result);
				} else {
					toast(context.getString(R.string.version_latest));
				}
			}

			@Override
			public void exception() {
				toast(context.getString(R.string.failure));
			}
		}.execute();
	}

	private int versionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// A failed package lookup counts the installed code as 0, so any positive server code
			// brings up the update dialog.
			return 0;
		}
	}

	private void toast(String message) {
		if (manual) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void showUpdate(final VersionVo vo) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.version_new) + " " + vo.getVersion_name())
				.setMessage(vo.getContent())
				.setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The update button hands the server's url to whatever app handles
						// ACTION_VIEW, and the later button has no listener and only closes the
						// dialog.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vo.getUrl())));
					}
				}).setNegativeButton(R.string.version_later, null).show();
	}
}
