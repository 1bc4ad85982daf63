/*
 * A bar whose child views act as tabs. After inflation, each child gets a click handler that
 * carries its position. A click, or a call to setClickItem, highlights that child and reports its
 * index to the listener, while setTabsDisplay only changes the look. Every child must be a
 * TextView, because setTabsDisplay casts each one.
 */
package com.dorrerex.pridenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.mangguocaijing.R;

/**
 * 底部导航栏：子View依次为各个标签，点击时高亮并通知监听者
 */
public class MyTabWidget extends LinearLayout {

	private OnTabSelectedListener mOnTabSelectedListener;

	public MyTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only children present at inflation get a click handler; children added later do not.
		for (int i = 0; i < getChildCount(); i++) {
			// A final copy is needed so each anonymous listener captures its own index.
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setClickItem(index);
				}
			});
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mOnTabSelectedListener = listener;
	}

	/**
	 * 选中第index个标签，如同点击了它
	 */
	public void setClickItem(int index) {
		setTabsDisplay(getContext(), index);
		if (mOnTabSelectedListener != null) {
			mOnTabSelectedListener.onTabSelected(index);
		}
	}

	/**
	 * 高亮第index个标签，其余恢复普通颜色
	 */
	public void setTabsDisplay(Context context, int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			// An index outside 0..childCount-1 leaves no tab selected.
			tab.setSelected(i == index);
			// The selected tab gets title_bg_red and the others text_deep_gray.
			tab.setTextColor(context.getResources().getColor(
					i == index ? R.color.title_bg_red : R.color.text_deep_gray));
		}
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
