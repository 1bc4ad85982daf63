/*
 * A scroll wheel that draws five rows centred on currentItem from an ArrayWheelAdapter. A drag
 * moves the selection one item per row height; a tap moves it by the tapped row's distance from
 * the middle. setCurrentItem clamps the index to the adapter's range, so drags and taps past
 * either end stop at the first or last item. Nothing is drawn until an adapter is set.
 */
package com.dorrerex.pridenix.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 简单滚轮：竖排显示当前项及上下各两项；拖动一行高度切换一项，点上方/下方切换到前/后一项
 */
public class WheelView extends View {
	/**
	 * Public, static and shared by every wheel; it is multiplied by screen density when drawing,
	 * and side rows use 80% of it.
	 */
	public static int TEXT_SIZE = 20;
	private static final int ROWS = 5;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private float downY, lastY;
	private boolean moved;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Re-clamps the current index to the new adapter's range.
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter != null) {
			// An empty adapter gives min(index, -1) and then max(0, -1), so the index becomes 0.
			index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		}
		currentItem = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// Each of the five rows gets a fifth of the height.
		float row = getHeight() / (float) ROWS;
		paint.setTextAlign(Paint.Align.CENTER);
		// i runs from -2 to 2, so the current item sits in the middle row.
		for (int i = -ROWS / 2; i <= ROWS / 2; i++) {
			int index = currentItem + i;
			// Rows before the first item or after the last are left blank.
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setTextSize((i == 0 ? TEXT_SIZE : TEXT_SIZE * 0.8f) * density);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					row * (i + ROWS / 2) + row / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At least 1, so there is no division by zero before the view has a height.
		float row = Math.max(1, getHeight() / (float) ROWS);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives positive steps. E.g. row 40, lastY 200 and y 115 give 85/40, which
			// is 2 steps.
			int steps = (int) ((lastY - event.getY()) / row);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// lastY moves by whole rows only, so the leftover distance counts toward the next
				// step.
				lastY -= steps * row;
			}
			// The gesture counts as a drag once the finger has drifted more than a quarter row
			// from the down point.
			moved |= Math.abs(event.getY() - downY) > row / 4;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				// The tapped row minus 2 gives the move, e.g. a tap at y 30 with row 40 gives -2.
				int rowIndex = (int) (event.getY() / row) - ROWS / 2;
				setCurrentItem(currentItem + rowIndex);
			}
			break;
		}
		return true;
	}
}
