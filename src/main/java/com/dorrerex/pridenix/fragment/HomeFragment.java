/*
 * Inflates a video list and fetches one batch from RemoteImpl in a MyAsyncTask. On a Code.SUCCESS
 * reply it replaces the shared videos list, refreshes the adapter and shows the empty view only
 * when nothing came back. The inner VideoAdapter reads the same list for every row. Item clicks
 * open VideoPlayingActivity with the clicked video's id.
 */
package com.dorrerex.pridenix.fragment;

import afinal.net.tsz.afinal.FinalBitmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.activity.video.VideoPlayingActivity;
import com.dorrerex.pridenix.beans.HomeVideoVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：最热推荐视频列表，点击打开视频播放页
 */
public class HomeFragment extends BaseFragment {

	/**
	 * Shared by VideoAdapter and the click listener, so a clicked position indexes the same row
	 * the adapter showed.
	 */
	private List<HomeVideoVo.Video> videos = new ArrayList<HomeVideoVo.Video>();
	/**
	 * Created with the fragment, before any view exists; it only reads videos, so it does not
	 * depend on the view.
	 */
	private VideoAdapter adapter = new VideoAdapter();
	private TextView emptyView;

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated with a null parent because BaseFragment passes no container.
		View view = inflater.inflate(R.layout.fragment_home, null);
		ListView list = (ListView) view.findViewById(R.id.home_video_list);
		emptyView = (TextView) view.findViewById(R.id.home_empty);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), VideoPlayingActivity.class);
				// position indexes videos directly, which holds because the list has no header
				// views.
				intent.putExtra(VideoPlayingActivity.VIDEOID, videos.get(position).getId());
				startActivity(intent);
			}
		});
		// Fetched on every view creation, so returning to the fragment reloads the list.
		getHomeVideo();
		return view;
	}

	private void getHomeVideo() {
		new MyAsyncTask<HomeVideoVo>(getActivity()) {
			@Override
			public HomeVideoVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getHomeVideo(10, 0);
			}

			@Override
			public void after(HomeVideoVo result) {
				if (Code.SUCCESS.equals(result.getCode())) {
					// Clearing before addAll replaces the rows instead of appending, so a reload
					// does not duplicate them.
					videos.clear();
					videos.addAll(result.getList());
					adapter.notifyDataSetChanged();
					// The empty view is toggled only on success; on failure the previous rows and
					// visibility stay as they were.
					emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
				// When the background call fails, the generic failure string is shown instead of a
				// server message.
				Toast.makeText(getActivity(), R.string.failure, Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	private class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, since videos carry string ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every row is inflated fresh.
			View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_item,
					parent, false);
			// The jifen line fills R.string.home_video_jifen with two arguments, the video's jifen
			// and its zan.
			HomeVideoVo.Video video = videos.get(position);
			((TextView) row.findViewById(R.id.home_video_name)).setText(video.getName());
			((TextView) row.findViewById(R.id.home_video_intro)).setText(video.getIntro());
			((TextView) row.findViewById(R.id.home_video_jifen)).setText(getString(
					R.string.home_video_jifen, video.getJifen(), video.getZan()));
			// Image paths are relative to the server: for example, an img value a.jpg loads from
			// ConnectionUtil.localUrl followed by a.jpg.
			FinalBitmap.create(getActivity()).display(
					(ImageView) row.findViewById(R.id.home_video_img),
					ConnectionUtil.localUrl + video.getImg());
			return row;
		}
	}
}
