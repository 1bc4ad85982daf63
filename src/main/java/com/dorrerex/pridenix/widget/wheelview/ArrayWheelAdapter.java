/*
 * Wraps an array for WheelView and exposes its length and each element as text through
 * String.valueOf, so a null element shows as "null".
 */
package com.dorrerex.pridenix.widget.wheelview;

/**
 * 滚轮数据：数组
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
