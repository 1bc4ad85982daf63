/*
 * Lays out children left to right in rows and wraps to a new row when the next child would cross
 * the right padding edge. Neighbours and rows are 8dp apart. onMeasure and onLayout share place(),
 * which makes the same walk either only to total the height or also to position each child.
 * Because of that, the measured height and the actual layout agree.
 */
package com.dorrerex.pridenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按行排列子view，一行放不下时换行
 */
public class MyViewGroup extends ViewGroup {
	private int gap;

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp converted to pixels and truncated, e.g. 24 at density 3.
		gap = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children must be measured first, because place() reads their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = place(width, false) + getPaddingTop() + getPaddingBottom();
		// The full width from the spec is used, and resolveSize fits the content height to the
		// height spec.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/**
	 * 逐个放置子view，返回内容高度；layout为false时只计算
	 */
	private int place(int width, boolean layout) {
		// Rows run between the left padding and width minus right padding.
		int left = getPaddingLeft(), right = width - getPaddingRight();
		int x = left, y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x > left test keeps a child that is wider than the row on its own row instead of
			// wrapping forever. E.g. width 300, no padding, children 100 wide: x is 0, then 108,
			// then 216, and 216+100 > 300 wraps the third child.
			if (x > left && x + w > right) {
				x = left;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
		// Content height without the top padding, e.g. two rows of 40 give 40+8+40 = 88; with no
		// visible children it is 0.
		return y + rowHeight - getPaddingTop();
	}
}
