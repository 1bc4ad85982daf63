/*
 * Shows a paged list of events in a pull-to-refresh XListView and fetches each page from the
 * remote service in an async task. Page 1 loads on create and on every refresh, and load-more asks
 * for the page after the last one that succeeded. A successful response passes the base URLs and
 * the items to EventAdapter together with the page number, and stops the matching list indicator.
 * The list stays hidden until the first successful response.
 */
package com.dradatro.activitymodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dradatro.activitymodule.adapter.EventAdapter;
import com.dradatro.activitymodule.beans.EventItem;
import com.dradatro.activitymodule.beans.Events;
import com.dradatro.activitymodule.waterfall.bitmaputil.ImageFetcher;
import com.dradatro.activitymodule.widget.refresh.XListView;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.task.ActivityAsyncTask;

import java.util.List;

/**
 * 活动列表界面
 */
@SuppressLint("ShowToast")
public class EventListActivity extends Activity implements XListView.IXListViewListener{

    private ImageButton  imgbtn_back;
    private XListView xlv_event;
    private TextView tv_title;
    protected static final String TAG = EventListActivity.class.getSimpleName();
    /**
     * Product id sent with every list request.
     */
    private String product_id = "XN01_HNTV_MGCJ";
    private EventAdapter eventAdapter;
    private ActivityAsyncTask<Void, Void, Events> eventListAsyncTask;
    /**
     * Last page loaded successfully; it starts at 1 and is only set in the success path of
     * loadEventData, or reset by onRefresh.
     */
    private int pageNum = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不显示程序的标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eventlist_page);
        
        initView();
        loadEventData(pageNum);
    }

    /**
     * The parameter shadows the field: it is the page being requested, and the field is
     * overwritten only after that page succeeds.
     */
    private void loadEventData(final int pageNum) {
        Log.d(TAG, "pageNum:"+pageNum);
        eventListAsyncTask = new ActivityAsyncTask<Void, Void, Events>(this) {
            @Override
            public Events before(Void... params) throws Exception {
                 return RemoteImpl.getInstance().getEventList(product_id, pageNum);
            }
             
            @Override
            public void after(Events result) {
                if (result != null) {
                    // 通过code返回值判断： 0请求成功
                    if ("0".equals(result.getCode())) {
                        // A first-page result ends the pull-to-refresh and turns load-more back
                        // on, which an earlier empty page may have turned off; later pages only
                        // end the load-more indicator.
                        if(pageNum == 1) {
                            xlv_event.stopRefresh();
                            xlv_event.setPullLoadEnable(true);
                        } else {
                            xlv_event.stopLoadMore();
                        }
                        // Example: with pageNum at 2, load-more requests page 3, and the field
                        // becomes 3 only when page 3 returns code "0".
                        EventListActivity.this.pageNum = pageNum;
                        // Base URLs from the response are handed to the adapter before the items,
                        // so it holds them when it binds the new rows.
                        String activeUrl = result.getActive_url();
                        String imgUrl = result.getImg_url();  
                        eventAdapter.setUrl(activeUrl,imgUrl); 
                        List<EventItem> events = result.getList();
                        Log.d(TAG, "events:"+events);
                        // An empty page turns load-more off until page 1 comes back again.
                        if (events.size() == 0) {
                         xlv_event.setPullLoadEnable(false);
                        }
                        // Shown on the first success, because initView hides the list.
                        xlv_event.setVisibility(View.VISIBLE);
                        eventAdapter.notifyDatas(events, pageNum);
                    } else {
                        Toast.makeText(EventListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        xlv_event.stopRefresh();
                        xlv_event.stopLoadMore();
                    }
                } else {
                    showShortToastMessage("服务器异常，请稍后再试！");
                }
            }
            @Override
            public void exception() {
                showShortToastMessage("服务器异常，请稍后再试！");
                // Stops both indicators on any failure.
                xlv_event.stopRefresh();
                xlv_event.stopLoadMore();
            }
        };
        eventListAsyncTask.execute();
    }

    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventListActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(com.pridenix.sinostore.R.id.tv_title);
        tv_title.setText("活动列表");
        xlv_event = (XListView) findViewById(R.id.xlv_event);
        // Load-more starts enabled and is turned off only by an empty page.
        xlv_event.setPullLoadEnable(true);
        xlv_event.setXListViewListener(this);
        xlv_event.setVisibility(View.GONE);

        // The fetcher shows no_pic_bg while an image loads and is shared with the adapter for its
        // rows.
        ImageFetcher imageFetcher = new ImageFetcher(this, 240);
        imageFetcher.setLoadingImage(R.drawable.no_pic_bg);
        eventAdapter = new EventAdapter(this,imageFetcher);
        xlv_event.setAdapter(eventAdapter);
    }

    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Cancels a request still in RUNNING state so that it does not deliver to the closed
        // screen.
        if(eventListAsyncTask != null && eventListAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            eventListAsyncTask.cancel(true);
            eventListAsyncTask = null;
        }
    }  

    @Override
    public void onRefresh() {
        // Resets to page 1, and page 1 results re-enable load-more.
        pageNum = 1;
        loadEventData(pageNum);  
    }

    @Override
    public void onLoadMore() {
        // The page number advances only when the next page arrives, so a failed page is asked
        // for again.
        loadEventData(pageNum+1); 
    }
}
