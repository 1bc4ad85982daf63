/*
 * Shows a paged event list in an XListView built in code. Creation loads page 1, pull-to-refresh
 * resets to page 1 and load-more advances pageNum. Each path calls loadEventData, whose
 * ActivityAsyncTask fetches that page from RemoteImpl with a fixed product id. A successful reply
 * passes its two URLs and its list, together with the page number, to EventAdapter. An empty page
 * turns load-more off.
 */
package com.dorrerex.pridenix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dradatro.activitymodule.adapter.EventAdapter;
import com.dradatro.activitymodule.beans.Events;
import com.dradatro.activitymodule.waterfall.bitmaputil.ImageFetcher;
import com.dradatro.activitymodule.widget.refresh.XListView;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.task.ActivityAsyncTask;

/**
 * 首页“活动”标签：与EventListActivity相同的活动列表
 */
public class EventListFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Fixed product id sent with every event list request.
     */
    private String product_id = "XN01_HNTV_MGCJ";
    private XListView xlv_event;
    private EventAdapter eventAdapter;
    /**
     * 1-based page counter shared by onRefresh and onLoadMore. loadEventData receives a copy, so
     * later changes do not affect a request already running.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        xlv_event = new XListView(getActivity(), null);
        // Load-more starts enabled and is switched off only when a page comes back empty;
        // onRefresh does not turn it back on.
        xlv_event.setPullLoadEnable(true);
        xlv_event.setXListViewListener(this);
        ImageFetcher imageFetcher = new ImageFetcher(getActivity(), 240);
        imageFetcher.setLoadingImage(R.drawable.no_pic_bg);
        eventAdapter = new EventAdapter(getActivity(), imageFetcher);
        xlv_event.setAdapter(eventAdapter);
        // The first load starts before the view is returned; its callbacks use xlv_event, which is
        // already assigned.
        loadEventData(pageNum);
        return xlv_event;
    }

    private void loadEventData(final int pageNum) {
        new ActivityAsyncTask<Void, Void, Events>(getActivity()) {
            @Override
            public Events before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getEventList(product_id, pageNum);
            }

            @Override
            public void after(Events result) {
                // The page number decides which spinner to stop: page 1 comes from creation or
                // refresh, higher pages come from load-more.
                if (pageNum == 1) {
                    xlv_event.stopRefresh();
                } else {
                    xlv_event.stopLoadMore();
                }
                // Success here is the text 0, compared directly.
                if ("0".equals(result.getCode())) {
                    eventAdapter.setUrl(result.getActive_url(), result.getImg_url());
                    // An empty page ends paging; for example, if page 4 returns nothing, further
                    // load-more is disabled. The empty list still reaches the adapter with its
                    // page number.
                    if (result.getList().size() == 0) {
                        xlv_event.setPullLoadEnable(false);
                    }
                    eventAdapter.notifyDatas(result.getList(), pageNum);
                } else {
                    showShortToastMessage(result.getMessage());
                }
            }

            @Override
            public void exception() {
                // Both spinners are stopped because this path does not know which page failed.
                showShortToastMessage("服务器异常，请稍后再试！");
                xlv_event.stopRefresh();
                xlv_event.stopLoadMore();
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadEventData(pageNum);
    }

    @Override
    public void onLoadMore() {
        // Example: after two load-mores pageNum is 3, and a refresh sets it back to 1.
        pageNum = pageNum + 1;
        loadEventData(pageNum);
    }
}
