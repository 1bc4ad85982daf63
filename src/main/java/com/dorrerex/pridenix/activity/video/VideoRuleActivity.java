/*
 * Shows the video rule text in a WebView. init hides the right template button, sets the title and
 * configures the WebView with JavaScript on, zoom off and single-column layout. loadData then runs
 * a LoadNetDataTask that fetches the rule content for video type "1" and renders it.
 */
package com.dorrerex.pridenix.activity.video;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrerex.pridenix.activity.AbstractActivity;
import com.dorrerex.pridenix.beans.RuleVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class VideoRuleActivity extends AbstractActivity {
	LoadNetDataTask<RuleVo> mTask;
	WebView ruleContent;
	private String videoType = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_rule);
		init();
		loadData();
	}
	
	@Override
	public void init() {
		templateButtonRight.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.video_rule);
		ruleContent = (WebView) findViewById(R.id.txt_rule);
		ruleContent.getSettings().setJavaScriptEnabled(true);
		//设置不允许缩放  
		ruleContent.getSettings().setSupportZoom(false);   
		ruleContent.getSettings().setBuiltInZoomControls(false);
		ruleContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	private void loadData(){
		mTask = new LoadNetDataTask<RuleVo>() {
			@Override
			public void setView(RuleVo result) {
				if(result.getCode().equals(Code.SUCCESS)){
					try {
						// The content arrives Base64-encoded; it is decoded and loaded as HTML
						// with no base URL, and a decoding failure is caught, leaving the page
						// empty.
						byte[] decodedBytes = Base64.decode(result.getResult().getContent(), Base64.DEFAULT);
				        ruleContent.loadDataWithBaseURL(null, new String(decodedBytes), "text/html", "utf-8", null);
					} catch (Exception e) {
						e.printStackTrace();						
					}
				}else{
					showShortToastMessage(result.getMessage());
				}
			}
			
			@Override
			public RuleVo loadFromCache() throws Exception {
				// Always returns null, so no cached rule is offered.
				return null;
			}
			
			@Override
			public RuleVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getRuleContent(videoType);
			}
		};
		mTask.loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
