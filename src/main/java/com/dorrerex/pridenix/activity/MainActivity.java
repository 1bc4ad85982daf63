/*
 * Shows the main layout without the template, clearing isTemplate before super.onCreate runs, then
 * colours the title bar red.
 */
package com.dorrerex.pridenix.activity;

import android.os.Bundle;

import com.pridenix.mangguocaijing.R;

public class MainActivity extends AbstractActivity {
	
	private static final String TAG = "MainActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.isTemplate = false;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		titleBar.setBackgroundColor(getResources().getColor(R.color.title_bg_red));
		
	}

}
