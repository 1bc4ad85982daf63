/*
 * Game detail screen chosen by the GAME_POS index from the launching intent. That index selects
 * the id, name and intro from three parallel resource arrays. The rule view loads the game's rule
 * text into a LeXiaoYaoHelpDialog. The draw view requests a prize and shows it through the shared
 * DialogBuilder, or shows a no-activity dialog. The remaining registered click, the title bar's
 * left button, finishes the screen, and both dialog callbacks only dismiss.
 */
package com.dorrerex.pridenix.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.dorrerex.pridenix.beans.H_PrizeContentVo;
import com.dorrerex.pridenix.beans.RuleVo;
import com.dorrerex.pridenix.beans.TreasureChestsPrizesVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.util.IntentUtil;
import com.dorrerex.pridenix.util.TextUtil;
import com.dorrerex.pridenix.widget.dialog.DialogBuilder;
import com.dorrerex.pridenix.widget.dialog.LeXiaoYaoHelpDialog;
import com.dorrerex.pridenix.widget.dialog.LxyNoActivitiesDialog;
import com.dorrerex.pridenix.widget.dialog.MDialogMethod;
import com.pridenix.mangguocaijing.R;

/**
 * 游戏页：名称、简介，规则（LeXiaoYaoHelpDialog），抽奖（DialogBuilder显示奖品，无活动时LxyNoActivitiesDialog）
 */
public class GameActivity extends AbstractActivity implements View.OnClickListener, MDialogMethod {
	/** 服务器表示该游戏暂无活动的返回码 */
	public static final String NO_ACTIVITY = "2";
	private int pos;
	private String gameId;
	/**
	 * Created once in onCreate and reused for every draw, with this activity as its MDialogMethod
	 * callback.
	 */
	private DialogBuilder dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// pos defaults to 0 when the extra is absent. It must be a valid index into game_id,
		// game_name and game_intro, which are all read at the same position.
		pos = getIntent().getIntExtra(IntentUtil.GAME_POS, 0);
		gameId = String.valueOf(getResources().getIntArray(R.array.game_id)[pos]);
		String name = getResources().getStringArray(R.array.game_name)[pos];
		titleView.setText(name);
		// Replacing the template's finish listener with this one routes the back button into the
		// default branch of onClick.
		templateButtonLeft.setOnClickListener(this);
		((TextView) findViewById(R.id.game_name)).setText(name);
		((TextView) findViewById(R.id.game_intro)).setText(getResources().getStringArray(R.array.game_intro)[pos]);
		findViewById(R.id.game_rule).setOnClickListener(this);
		findViewById(R.id.game_draw).setOnClickListener(this);
		dialogBuilder = new DialogBuilder(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_rule:
			new MyAsyncTask<RuleVo>(this) {
				@Override
				public RuleVo execInBackground(Void... params) throws Exception {
					// The rule type is "game" followed by the decimal id; for example, an array
					// entry of 7 requests "game7".
					return RemoteImpl.getInstance().getRuleContent("game" + gameId);
				}

				@Override
				public void after(RuleVo result) {
					if (!Code.SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMessage());
						return;
					}
					// The content is Base64 text. The decoded bytes become a String in the
					// platform default charset, and Html.fromHtml(...).toString() reduces it to
					// plain text for the dialog.
					String html = new String(Base64.decode(result.getResult().getContent(), Base64.DEFAULT));
					LeXiaoYaoHelpDialog dialog = new LeXiaoYaoHelpDialog(GameActivity.this,
							pos == Constants.GAME4_XYZP ? 1 : 0);
					dialog.setHelpText(Html.fromHtml(html).toString());
					dialog.show();
				}

				@Override
				public void exception() {
					showShortToastMessage(getString(R.string.failure));
				}
			}.execute();
			break;
		case R.id.game_draw:
			new MyAsyncTask<H_PrizeContentVo>(this) {
				@Override
				public H_PrizeContentVo execInBackground(Void... params) throws Exception {
					return RemoteImpl.getInstance().getScratchPrize(gameId, Constants.ONE);
				}

				@Override
				public void after(H_PrizeContentVo result) {
					// The no-activity code is checked before Code.SUCCESS, and any other code
					// falls through to a toast of the server message.
					if (NO_ACTIVITY.equals(result.getCode())) {
						LxyNoActivitiesDialog dialog = new LxyNoActivitiesDialog(GameActivity.this);
						dialog.setStrContent(result.getMessage());
						dialog.show();
					} else if (Code.SUCCESS.equals(result.getCode())) {
						TreasureChestsPrizesVo.Prize prize = result.getPrize();
						// A missing prize passes null for both name and image.
						// ConnectionUtil.localUrl is prefixed only when TextUtil.IsEmpty returns
						// false for the path; otherwise the path is passed unchanged.
						String img = prize == null ? null : prize.getImg();
						dialogBuilder.Dialogbtn2(result.getMessage(), R.layout.dialog_btn2, prize == null ? null : prize.getName(),
								TextUtil.IsEmpty(img) ? img : ConnectionUtil.localUrl + img, GameActivity.this);
					} else {
						showShortToastMessage(result.getMessage());
					}
				}

				@Override
				public void exception() {
					showShortToastMessage(getString(R.string.failure));
				}
			}.execute();
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void dialogOk(AlertDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void dialogCancel(AlertDialog dialog) {
		dialog.dismiss();
	}
}
