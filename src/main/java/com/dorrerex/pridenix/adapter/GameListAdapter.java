/*
 * ArrayAdapter for the game list that binds each GameBean's icon resource, name and intro into the
 * row layout given to the constructor.
 */
package com.dorrerex.pridenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.pridenix.beans.GameBean;
import com.pridenix.mangguocaijing.R;

import java.util.List;

/**
 * 幸运乐园游戏列表：图标、名称、简介
 */
public class GameListAdapter extends ArrayAdapter<GameBean> {
	private int resource;

	public GameListAdapter(Context context, int resource, List<GameBean> data) {
		super(context, resource, data);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as is, which assumes every row uses the same layout.
		// The three child views are looked up again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		GameBean bean = getItem(position);
		((ImageView) convertView.findViewById(R.id.game_icon)).setImageResource(bean.getGameIcon());
		((TextView) convertView.findViewById(R.id.game_name)).setText(bean.getGameName());
		((TextView) convertView.findViewById(R.id.game_intro)).setText(bean.getGameIntro());
		return convertView;
	}
}
