/*
 * Builds the list of games shown in a ListView. Names, intros and ids come from string and int
 * array resources, icons come from a fixed drawable array, and each index becomes one GameBean
 * handed to GameListAdapter. Tapping a row passes its position to IntentUtil.intentGame, but only
 * when intentLoginActivity() returns true.
 */
package com.dorrerex.pridenix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrerex.pridenix.adapter.GameListAdapter;
import com.dorrerex.pridenix.beans.GameBean;
import com.dorrerex.pridenix.util.IntentUtil;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyEdenFragment extends BaseFragment {
	
	/**
	 * Set in onCreate to this fragment's own activity. The adapter and the click listener read it.
	 */
	private Activity mActivity;
	ListView game_list;
	List<GameBean> data;
	GameListAdapter adapter;
	/**
	 * Icons are matched to the resource arrays by index, so their order must follow game_name.
	 * With five entries, a sixth name makes gameIcon[5] throw.
	 */
	int[] gameIcon = {R.drawable.game_icon_zp,R.drawable.game_icon_gg,R.drawable.game_icon_yy,
					  R.drawable.game_icon_xn,R.drawable.game_icon_jb};
	String [] gameName,gameIntro;
	int [] gameId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}
	
	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lucky_eden, null);
		init(view);
		return view;
	}

	
	private void init(View view){
		game_list = (ListView) view.findViewById(R.id.game_list);
		game_list.setClickable(true);
		data = new ArrayList<GameBean>();
		gameName = this.getResources().getStringArray(R.array.game_name);
		gameIntro = this.getResources().getStringArray(R.array.game_intro);
		gameId = this.getResources().getIntArray(R.array.game_id);
		// Any length mismatch between the arrays throws inside the loop. The catch prints it, and
		// the adapter still gets the beans added before the failure.
		try {
			for(int i=0;i<gameName.length;i++){
				GameBean gameBean = new GameBean();
				gameBean.setGameName(gameName[i]);
				gameBean.setGameIntro(gameIntro[i]);
				gameBean.setGameIcon(gameIcon[i]);
				gameBean.setGameId(gameId[i]);
				data.add(gameBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data!=null){
			adapter = new GameListAdapter(mActivity, 
									       R.layout.game_list_item,
									       data);
			game_list.setAdapter(adapter);
			game_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					// The row position, not the GameBean's game id, is what reaches
					// IntentUtil.intentGame.
					if(intentLoginActivity()){
						IntentUtil.intentGame(mActivity, pos);
					}
				}
			});
		}
	}
	
}
