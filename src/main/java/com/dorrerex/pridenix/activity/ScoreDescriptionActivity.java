/*
 * Shows the points rule in a WebView. The rule with type "1" is requested with no cached pass, and
 * its Base64 content is decoded to an HTML string and loaded with no base URL. A failing code
 * toasts the server message instead.
 */
package com.dorrerex.pridenix.activity;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.dorrerex.pridenix.beans.RuleVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

/**
 * 积分说明：规则内容(Base64的HTML)，显示方式同VideoRuleActivity
 */
public class ScoreDescriptionActivity extends AbstractActivity {
	/**
	 * Type key sent to getRuleContent; GameActivity uses the same call with "game" plus a game id.
	 */
	private static final String SCORE_RULE_TYPE = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_rule);
		titleView.setText(R.string.mine_score_description);
		final WebView ruleContent = (WebView) findViewById(R.id.txt_rule);
		new LoadNetDataTask<RuleVo>() {
			@Override
			public RuleVo loadFromCache() {
				return null;
			}

			@Override
			public RuleVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getRuleContent(SCORE_RULE_TYPE);
			}

			@Override
			public void setView(RuleVo result) {
				if (Code.SUCCESS.equals(result.getCode())) {
					String html = new String(Base64.decode(result.getResult().getContent(), Base64.DEFAULT));
					ruleContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				} else {
					showShortToastMessage(result.getMessage());
				}
			}
		}.loadData();
	}
}
