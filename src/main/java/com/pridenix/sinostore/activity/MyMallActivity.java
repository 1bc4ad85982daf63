/*
 * Hosts the store's first page inside the shared title-bar activity, and the left title button
 * finishes it.
 */
package com.pridenix.sinostore.activity;

import android.os.Bundle;
import android.view.View;

import com.dorrerex.pridenix.activity.AbstractActivity;
import com.pridenix.sinostore.R;
import com.pridenix.sinostore.fragment.FirstFragment;

/**
 * 我的商城：显示商城首页
 */
public class MyMallActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_mall);
		// titleView and templateButtonLeft come from AbstractActivity and are used only after
		// super.onCreate and setContentView.
		titleView.setText(R.string.mall_title);
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fragment goes into mall_frame from store_mall, which is why setContentView must run
		// before this transaction.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.mall_frame, new FirstFragment()).commit();
	}
}
