/*
 * Lists the user's collected videos by name from a single getCollectionVideo request with no
 * cached pass. Tapping a row opens VideoPlayingActivity with that video's id under VIDEOID.
 */
package com.dorrerex.pridenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrerex.pridenix.activity.video.VideoPlayingActivity;
import com.dorrerex.pridenix.beans.CollectionVideoVo;
import com.dorrerex.pridenix.beans.HomeVideoVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的视频，点击播放
 */
public class CollectionActivityNew extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_list);
		titleView.setText(R.string.mine_collection);
		final ListView listView = (ListView) findViewById(R.id.lv_list);
		new LoadNetDataTask<CollectionVideoVo>() {
			@Override
			public CollectionVideoVo loadFromCache() {
				return null;
			}

			@Override
			public CollectionVideoVo execInBackground(Void... params) throws Exception {
				// Both arguments are fixed strings, so every opening issues the same request.
				return RemoteImpl.getInstance().getCollectionVideo("1", "1");
			}

			@Override
			public void setView(CollectionVideoVo result) {
				if (!Code.SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMessage());
					return;
				}
				// The names are added in the same order as videos, so a row position indexes
				// straight into videos. For example, tapping the third row opens
				// videos.get(2).getId(). videos is final so the click listener can read it.
				final List<HomeVideoVo.Video> videos = result.getList();
				List<String> names = new ArrayList<String>();
				for (HomeVideoVo.Video video : videos) {
					names.add(video.getName());
				}
				listView.setAdapter(new ArrayAdapter<String>(CollectionActivityNew.this,
						R.layout.mine_list_item, names));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(CollectionActivityNew.this, VideoPlayingActivity.class);
						intent.putExtra(VideoPlayingActivity.VIDEOID, videos.get(position).getId());
						startActivity(intent);
					}
				});
			}
		}.loadData();
	}
}
