/*
 * Pager adapter with a fixed pair of pages: position 0 is the intro and 1 is the recommendation
 * list. The constructor packs name, points, intro and video id into one Bundle and sets it as the
 * arguments of both fragments, and each page reads only the keys it needs. getItem returns the
 * same two fragment instances every time.
 */
package com.dorrerex.pridenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.activity.video.VideoPlayingActivity;
import com.dorrerex.pridenix.activity.video.VideoRuleActivity;
import com.dorrerex.pridenix.beans.HomeVideoVo;
import com.dorrerex.pridenix.beans.RecVideoListVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/** The two pages under the player: the video's intro and the videos recommended with it. */
public class VideoIntro2RecAdapter extends FragmentPagerAdapter {
	/**
	 * Each adapter instance creates its own pair of fragments. The order must stay intro first,
	 * since getItem indexes this array directly.
	 */
	private Fragment[] pages = { new IntroFragment(), new RecFragment() };

	public VideoIntro2RecAdapter(FragmentManager fm, Context context, String name, String jifen, String intro, String videoId) {
		super(fm);
		// A single Bundle is shared by both pages, so these keys must match the names each
		// fragment reads.
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("jifen", jifen);
		args.putString("intro", intro);
		args.putString("videoId", videoId);
		pages[0].setArguments(args);
		pages[1].setArguments(args);
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	/**
	 * Public and static, as Android requires for fragments it may recreate from their arguments.
	 */
	public static class IntroFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.video_intro_page, container, false);
			((TextView) v.findViewById(R.id.intro_name)).setText(getArguments().getString("name"));
			((TextView) v.findViewById(R.id.intro_text)).setText(getArguments().getString("intro"));
			TextView points = (TextView) v.findViewById(R.id.intro_points);
			// The points text comes from R.string.video_points formatted with the jifen argument,
			// and tapping it opens VideoRuleActivity.
			points.setText(getActivity().getString(R.string.video_points, getArguments().getString("jifen")));
			points.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getActivity(), VideoRuleActivity.class));
				}
			});
			return v;
		}
	}

	public static class RecFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The page is a bare ListView built in code; each onCreateView creates a new one and
			// starts a new request to fill it.
			final ListView listView = new ListView(getActivity());
			final String videoId = getArguments().getString("videoId");
			new MyAsyncTask<RecVideoListVo>(getActivity()) {
				@Override
				public RecVideoListVo execInBackground(Void... params) throws Exception {
					return RemoteImpl.getInstance().getRecVideoList(videoId, 10, 1);
				}

				@Override
				public void after(RecVideoListVo result) {
					if (!Code.SUCCESS.equals(result.getCode())) {
						Toast.makeText(listView.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}
					// Names are added in the same order as videos, so the tapped position indexes
					// directly into videos; row 0 opens videos.get(0).getId() in
					// VideoPlayingActivity.
					final List<HomeVideoVo.Video> videos = result.getList();
					List<String> names = new ArrayList<String>();
					for (HomeVideoVo.Video video : videos) names.add(video.getName());
					listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, names));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(listView.getContext(), VideoPlayingActivity.class);
							intent.putExtra(VideoPlayingActivity.VIDEOID, videos.get(position).getId());
							startActivity(intent);
						}
					});
				}

				// A failed request is dropped, leaving the list empty with no message.
				@Override
				public void exception() {
				}
			}.execute();
			return listView;
		}
	}
}
