/*
 * Lists the events the user has applied for in a pull-to-refresh XListView, fetched page by page
 * from getApplyList in an async task and shown through ApplyEventAdapter. Every onResume,
 * including the first one after onCreate, hides the no-data panel and reloads from page 1.
 * Load-more asks for the page after the last one that succeeded. An empty first page reveals the
 * no-data panel, whose button opens HomeActivity.
 */
package com.dradatro.activitymodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dradatro.activitymodule.adapter.ApplyEventAdapter;
import com.dradatro.activitymodule.beans.ApplyEventItem;
import com.dradatro.activitymodule.beans.ApplyEvents;
import com.dradatro.activitymodule.waterfall.bitmaputil.ImageFetcher;
import com.dradatro.activitymodule.widget.refresh.XListView;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.task.ActivityAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动界面
 */
@SuppressLint("ShowToast")
public class MyApplyActivity extends Activity implements XListView.IXListViewListener {

    private ImageButton imgbtn_back;
    private XListView xlv_myapply;
    private TextView tv_title;
    protected static final String TAG = MyApplyActivity.class.getSimpleName();
    /**
     * Product id sent with every apply-list request.
     */
    private String product_id = "XN01_HNTV_MGCJ";
    private ApplyEventAdapter myEventAdapter;
    private ActivityAsyncTask<Void, Void, ApplyEvents> applyListAsyncTask;

    private ImageFetcher imageFetcher;

    private Button btn_no_data;

    private RelativeLayout  rlayout_no_data;
 
    private List<ApplyEventItem> datas ;
   
    /**
     * Last page loaded successfully; onResume and onRefresh reset it to 1, and only a successful
     * load moves it forward.
     */
    private int pageNum = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不显示程序的标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myapply_page);

        initView();
        // No request is made here, because onResume runs next and loads page 1.
        initData();
    }
    
    /**
     * The parameter shadows the field and is the page being requested; the field takes its value
     * only after a successful response.
     */
    private void loadMyEventData(final int pageNum) {
        applyListAsyncTask = new ActivityAsyncTask<Void, Void, ApplyEvents>(this) {
            @Override
            public ApplyEvents before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getApplyList(product_id, pageNum);
            }
            @Override
            public void after(ApplyEvents result) {
                if (result != null) {
                    // Any code but 0 is a failure: its message is shown and both indicators stop.
                    if (!"0".equals(result.getCode())) {
                        Toast.makeText(MyApplyActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        xlv_myapply.stopRefresh();
                        xlv_myapply.stopLoadMore();
                        return;
                    }
                    // A first-page result ends the pull-to-refresh and re-enables load-more; later
                    // pages only end the load-more indicator.
                    if(pageNum == 1) {
                        xlv_myapply.stopRefresh();
                        xlv_myapply.setPullLoadEnable(true);
                    } else {
                        xlv_myapply.stopLoadMore();
                    }
                    // Example: with pageNum at 1, load-more requests page 2, and the field becomes
                    // 2 only when page 2 returns code "0".
                    MyApplyActivity.this.pageNum = pageNum;
                    String activeUrl = result.getActive_url();
                    String imgUrl = result.getImg_url();  
                    // Base URLs from the response are given to the adapter before the items
                    // arrive.
                    myEventAdapter.setUrl(activeUrl,imgUrl); 
                    List<ApplyEventItem> applyevents = result.getList();
                    Log.d(TAG, "applyevents:"+applyevents);
                        // applyevents must not be null. An empty page turns load-more off until page 1
                        // comes back again, and an empty first page also shows the no-data panel.
                        if (applyevents.size() == 0) {
                          xlv_myapply.setPullLoadEnable(false);
                          if(pageNum == 1) {
                              rlayout_no_data.setVisibility(View.VISIBLE);
                          }
                        }
                        xlv_myapply.setVisibility(View.VISIBLE);
                    // Unlike the event list, the adapter gets only the items, without the page
                    // number.
                    myEventAdapter. notifyDatas(applyevents);
                } else {
                    Toast.makeText(MyApplyActivity.this, "服务器异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
            // Failures show the error toast and stop both list indicators.
            @Override
            public void exception() {
                showShortToastMessage("服务器异常，请稍后再试！");
                xlv_myapply.stopRefresh();
                xlv_myapply.stopLoadMore();
            }
        };
        applyListAsyncTask.execute();
    }

    
    /**
     * Returns a new list of three hand-built items, each with an id, a name, a relative image path
     * and an apply_status of "2", "1" or "0".
     */
    public List<ApplyEventItem> createTestData() {
        
         List<ApplyEventItem> applyevents = new ArrayList<ApplyEventItem>();
        
        ApplyEventItem e = new ApplyEventItem();
        e.setId("434");
        e.setName("李明仅展示类型1");
        e.setList_url("active_img/2015/07/23/detail_20150723141758_633.png");
        e.setApply_status("2");
        applyevents.add(e);
        
        ApplyEventItem e2 = new ApplyEventItem();
        e2.setId("367");
        e2.setName("展示2");
        e2.setList_url("active_img/2015/07/21/detail_20150721154758_557.jpg");
        e2.setApply_status("1");
        applyevents.add(e2);
        
        
        ApplyEventItem e3 = new ApplyEventItem();
        e3.setId("361");
        e3.setName("李明888888");
        e3.setList_url("active_img/2015/07/21/detail_20150721150724_778.png");
        e3.setApply_status("0");
        applyevents.add(e3);
        
        return applyevents;
    }

    private void initData() {
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               MyApplyActivity.this.finish();
            }
        });
        //设置“我报名的”图片item对应的点击事件
        xlv_myapply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Log.d(TAG, "position:"+position);
            }
        });
        //设置“我报名的”中没有活动的状态下“重新加载”的点击事件，用于返回到首页
        btn_no_data.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens HomeActivity with extra "pos" set to 3 and leaves this screen on the back
                // stack.
                Intent it = new Intent(MyApplyActivity.this, HomeActivity.class);
                it.putExtra("pos", 3);
                startActivity(it);
            }
        });
    }

    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (TextView) findViewById(com.pridenix.sinostore.R.id.tv_title); 
        tv_title.setText("我报名的");
        rlayout_no_data = (RelativeLayout) findViewById(R.id.rlayout_no_data);
        btn_no_data = (Button) findViewById(R.id.btn_no_data);
        xlv_myapply = (XListView) findViewById(R.id.xlv_myapply);
        xlv_myapply.setPullLoadEnable(true);
        xlv_myapply.setXListViewListener(this);
        // Hidden until the first response, which makes it visible again.
        xlv_myapply.setVisibility(View.GONE);
        // The fetcher loads item images for the adapter's rows.
        imageFetcher = new ImageFetcher(this, 240);
        myEventAdapter = new ApplyEventAdapter(this,datas,imageFetcher);
        xlv_myapply.setAdapter(myEventAdapter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 加载数据
        rlayout_no_data.setVisibility(View.GONE); 
        pageNum = 1;
        loadMyEventData(pageNum);  
    }
    
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Cancels a request still in RUNNING state so that it does not deliver to the closed
        // screen.
        if(applyListAsyncTask != null && applyListAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
            applyListAsyncTask.cancel(true);
            applyListAsyncTask = null;
        }
    }  

    @Override
    public void onRefresh() {
        // Resets to page 1, and a first-page result re-enables load-more.
        pageNum = 1;
        loadMyEventData(pageNum);  
    }
    @Override
    public void onLoadMore() {
        Log.d(TAG, "onLoadMore:"+pageNum);
        // pageNum advances only when the next page arrives, so a failed page is asked for again.
        loadMyEventData(pageNum+1); 
    }
}
