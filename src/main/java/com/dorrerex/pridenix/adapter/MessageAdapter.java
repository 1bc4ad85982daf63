/*
 * BaseAdapter that binds each message's title, time and content into a message_item row. It holds
 * its own copy of the list set by setDataList, so later changes to the caller's list do not reach
 * the rows.
 */
package com.dorrerex.pridenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrerex.pridenix.beans.MessageItemVo;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信列表
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageItemVo> dataList = new ArrayList<MessageItemVo>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 保存一份副本，调用方清空自己的列表后在下次notifyDataSetChanged前不影响显示
	 */
	public void setDataList(List<MessageItemVo> dataList) {
		// No change notification is sent here, so callers must call notifyDataSetChanged
		// afterwards. Passing null throws a NullPointerException from the ArrayList constructor.
		this.dataList = new ArrayList<MessageItemVo>(dataList);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids do not stay with items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
		}
		MessageItemVo item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_message_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_message_time)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.tv_message_content)).setText(item.getContent());
		return convertView;
	}
}
