/*
 * Shows server messages page by page in a pull-to-refresh list. The first page loads through
 * LoadNetDataTask, which provides no cached copy. Pull-up raises pageNum and loads the next page
 * through MyAsyncTask, and rolls the counter back when the request fails. Pull-down resets to page
 * 1 and clears the list. All pages build up in the shared messages list, which is passed to the
 * adapter after each successful load.
 */
package com.dorrerex.pridenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorrerex.pridenix.adapter.MessageAdapter;
import com.dorrerex.pridenix.beans.MessageItemVo;
import com.dorrerex.pridenix.beans.MessageVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.util.TextUtil;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;

public class MessageActivity extends AbstractActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView refreshView;
	private ListView listView;
	private MessageAdapter adapter;
	/**
	 * Page number sent to the server, starting at 1; raised before each pull-up request and
	 * lowered again when that request fails.
	 */
	private int pageNum = 1;
	private ArrayList<MessageItemVo> messages = new ArrayList<MessageItemVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		titleView.setText(R.string.message);
		titleView.setText("消息");
		refreshView = (AbPullToRefreshView) findViewById(R.id.message_refresh);
		listView = (ListView) findViewById(R.id.lv_message);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void loadData() {
		LoadNetDataTask<MessageVo> dataTask = new LoadNetDataTask<MessageVo>() {

			@Override
			public MessageVo loadFromCache() throws Exception {
				return null;
			}

			@Override
			public MessageVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMessage(String.valueOf(pageNum));
			}

			@Override
			public void setView(MessageVo result) {
				if (result != null
						&& Code.SUCCESS.equals(result.getCode())) {
					messages.addAll(result.getList());
					adapter.setDataList(messages);
					adapter.notifyDataSetChanged();

					String count = result.getCount();
					// count is compared with pageNum as a page total: count "3" with pageNum 3
					// turns load-more off. A non-numeric count makes parseInt throw.
					if (!TextUtil.IsEmpty(count) && Integer.parseInt(count) <= pageNum) {
						refreshView.setLoadMoreEnable(false);
					}
				}
				// Both indicators are finished on success and failure alike.
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
		};
		dataTask.loadData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageNum++;
		loadPage();
	}

	private void loadPage() {
		MyAsyncTask<MessageVo> asyncTask = new MyAsyncTask<MessageVo>(
				this, false) {

			@Override
			public MessageVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMessage(String.valueOf(pageNum));
			}

			@Override
			public void exception() {
				// The failed page is asked for again on the next pull-up.
				pageNum--;
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}

			@Override
			public void after(MessageVo result) {
				if (result != null
						&& Code.SUCCESS.equals(result.getCode())) {
					messages.addAll(result.getList());
					adapter.setDataList(messages);
					adapter.notifyDataSetChanged();

					String count = result.getCount();
					// On the last page only a toast appears; load-more stays on, so later pulls
					// keep asking for pages past count.
					if (!TextUtil.IsEmpty(count) && Integer.parseInt(count) <= pageNum) {
						Toast.makeText(MessageActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null or unsuccessful result rolls back pageNum, so the same page is asked
					// for on the next pull-up.
					pageNum--;
				}
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
		};
		asyncTask.execute();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		// Clearing before loadPage stops page 1 being appended to the old items.
		messages.clear();
		loadPage();
		// Re-enables the pull-up that loadData may have turned off at the last page.
		refreshView.setLoadMoreEnable(true);
	}
}
