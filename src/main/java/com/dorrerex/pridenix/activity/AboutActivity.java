/*
 * Shows the about text on the shared mine_list layout. A LoadNetDataTask with no cached pass
 * fetches an AboutVo in the background, then puts its content into tv_text, or shows the server
 * message as a toast when the code is not Code.SUCCESS.
 */
package com.dorrerex.pridenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrerex.pridenix.beans.AboutVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class AboutActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_list);
		titleView.setText(R.string.mine_about);
		final TextView text = (TextView) findViewById(R.id.tv_text);
		new LoadNetDataTask<AboutVo>() {
			@Override
			public AboutVo loadFromCache() {
				// Returning null makes loadData skip the cached pass, so setView runs only once,
				// with the network result.
				return null;
			}

			@Override
			public AboutVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getAbout();
			}

			@Override
			public void setView(AboutVo result) {
				if (Code.SUCCESS.equals(result.getCode())) {
					text.setText(result.getContent());
				} else {
					showShortToastMessage(result.getMessage());
				}
			}
		}.loadData();
	}
}
