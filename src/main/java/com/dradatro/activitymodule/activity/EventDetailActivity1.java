/*
 * Shows one event page in a WebView loaded from the intent's URL, with a title bar, a back button
 * and a share button. The query part of the start URL, from '?' on, is kept in subUrl. Each link
 * the page follows is loaded in the same WebView, and flagFist is set only when that link's query
 * part equals subUrl. flagFist then decides the title and share button shown when a page title
 * arrives, and whether back closes the screen or reloads the start URL. Sharing opens the
 * inherited share UI and reports the share to the server in an async task, which onDestroy cancels
 * if it is still running.
 */
package com.dradatro.activitymodule.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridenix.mangguocaijing.R;
import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.sinologin.task.MyAsyncTask;
import com.pridenix.sinostore.ShareAbstractActivity;

/**
 * 活动详情
 */
public class EventDetailActivity1 extends ShareAbstractActivity {
  
    /**
     * Intent extra keys that callers must use; TYPE values "2" and "3" choose the replacement
     * title for the registration page.
     */
    public static final String TYPE = "Type";
    public static final String TITLE = "Title";
    public static final String CONTENT = "Content";
    public static final String URL = "Url";
    public static final String PIC_URL = "PicUrl";
    public static final String SHAREURL = "shareUrl";
    public static final String ACTIVITYID = "Activity_Id";
    private WebView wv_evvent_detail;
    /**
     * Starts false and is rewritten on every link the WebView follows, so before any link is
     * followed, back reloads the start URL instead of closing.
     */
    protected boolean flagFist = false;
    private TextView tv_title;
    private ImageButton  imgbtn_back, imgbtn_share;
    private ProgressBar loadingProgress;
    private static final String TAG = EventDetailActivity1.class.getSimpleName();
    /**
     * Product id sent with every share report.
     */
    private String product_id = "XN01_HNTV_MGCJ";
    private MyAsyncTask<BaseVo> shareAsyncTask;
    /**
     * Falls back to -1 when the intent has no ACTIVITYID extra, and that -1 is then sent with
     * share reports.
     */
    private int activityId;
    /**
     * Stays null when the start URL has no '?', and then no followed link can match it, so
     * flagFist stays false.
     */
    private String subUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不显示模板 
        isTemplate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_webview);
        // initView must come first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        activityId = getIntent().getIntExtra(ACTIVITYID, -1);
        final String title = getIntent().getStringExtra(TITLE);
        final  String content = getIntent().getStringExtra(CONTENT);
        // urlStr must not be null, since indexOf is called on it right away.
        final String urlStr = getIntent().getStringExtra(URL);
        final String picUrl = getIntent().getStringExtra(PIC_URL);
        final String shareUrl = getIntent().getStringExtra(SHAREURL);
        final String type = getIntent().getStringExtra(TYPE);
        Log.d(TAG, "title:"+title+",URL:"+shareUrl);
        //截取url中从?开始的部分
          int  index = urlStr.indexOf('?');
          // For a start URL ending in "detail.html?id=5&t=1", index points at '?', and subUrl
          // becomes "?id=5&t=1", '?' included.
          if (index != -1) {
               subUrl = urlStr.substring(index);
          }
      
        tv_title.setText(title);
                                           
            imgbtn_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // On a page whose query matches the start URL, back closes the screen; on any
                    // other page it reloads the start URL rather than going back in the WebView
                    // history.
                    if(flagFist){
                        finish();
                    }else{
                        //重新加载原地址
                        wv_evvent_detail.loadUrl(urlStr);
                    }
                }
            });
            
          
            imgbtn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "btn_share onClick activityId:"+activityId);
                    // Shares the intent's content, title, share URL and picture with the launcher
                    // icon, then reports the share for activityId.
                    setShare(content, title, null, shareUrl, com.pridenix.dumping.R.drawable.ic_launcher, picUrl);
                    addShareToServer(product_id, activityId);
                }
            });
            
            
            //html中使用js传值
            WebSettings settings = wv_evvent_detail.getSettings();
                      // Enabled before the first loadUrl so that scripts on the start page run.
                      settings.setJavaScriptEnabled(true);
            wv_evvent_detail.loadUrl(urlStr);
           
            //监听网页加载进度
            wv_evvent_detail.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String WebTitle) {
                    Log.d(TAG, "onReceivedTitle:"+WebTitle+",flagFist:"+flagFist);
                    // A matching page shows the intent's title and the share button; any other
                    // page shows its own title and hides sharing, except that the title "活动报名"
                    // becomes "报名" for type "2" or "问卷" for type "3", and for other types it
                    // leaves the previous title in place. type must not be null when that title
                    // arrives.
                    if (flagFist) {
                        //点击分享操作
                        tv_title.setText(title);
                        imgbtn_share.setVisibility(View.VISIBLE);
                    }else {
                        if (WebTitle.equals("活动报名")) {
                            if (type.equals("2")) {//报名
                                tv_title.setText("报名");
                            }else if (type.equals("3")) {//问卷
                                tv_title.setText("问卷");
                            }
                        }else {
                            tv_title.setText(WebTitle);
                        }
                        
                        imgbtn_share.setVisibility(View.GONE);
                    }
                    super.onReceivedTitle(view, WebTitle);
                }

                @Override
                public void onProgressChanged(WebView view, int progress) { 
                    Log.d(TAG, "onProgressChanged:"+progress);
                    // The bar is shown again on every progress update and hidden once progress
                    // reaches 100, so each new page load brings it back.
                    loadingProgress.setVisibility(View.VISIBLE); 
                    loadingProgress.setProgress(progress*100); 
                    if(progress == 100){ 
                         loadingProgress.setVisibility(View.GONE); 
                    } 
                    
                    super.onProgressChanged(view, progress);
                }
            });
            
            //点击超链接时也使用WebView打开
            wv_evvent_detail.setWebViewClient(new WebViewClient(){
                // Any URL without '?' clears the flag, as does a query part that differs from
                // subUrl. The URL is then loaded in this WebView and true is returned, so links
                // never leave the screen.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //截取url中从?开始的部分
                      int  index = url.indexOf('?');
                      Log.d(TAG, "index:"+index);
                      if (index != -1) {
                           String subUrlWeb = url.substring(index);
                           Log.d(TAG, "orisubUrl:"+subUrl);
                           Log.d(TAG, "subUrlWeb:"+subUrlWeb);
                            //比较截取的subUrl
                            if (subUrlWeb.equals(subUrl)) {
                                flagFist = true;
                            }else {
                                flagFist = false;
                            }
                      }else {
                          flagFist = false;
                      }
                    Log.d(TAG, "shouldOverrideUrlLoading:"+url);
                        view.loadUrl(url);
                    return true;
                }
            });
    }
        
    /**
     * before runs the remote call off the UI thread, and after receives its result; a null result
     * or a thrown exception shows the server-error toast.
     */
    private void addShareToServer(String product_id, int id) {
        shareAsyncTask = new MyAsyncTask <BaseVo>(this) {
            @Override
            public BaseVo before(Void... params) throws Exception {
              return RemoteImpl.getInstance().sendShareToServer(product_id, id);
            }
            @Override
            public void after(BaseVo result) {
                if (result != null) {  
                    if("0".equals(result.getCode())){
                    }else{
                    }
                } else {
                    showShortToast("服务器异常，请稍后再试！");
                }
            }
            @Override
            public void exception() {
                showShortToast("服务器异常，请稍后再试！");
            }
        };
        // The task is kept in a field so that onDestroy can cancel it.
        shareAsyncTask.execute();
    }

    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back); 
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        // The progress bar and the share button are visible from the start, until the first
        // progress and title callbacks change them.
        loadingProgress.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(com.pridenix.sinostore.R.id.tv_title);
        imgbtn_share = (ImageButton) findViewById(R.id.imgbtn_share);
        imgbtn_share.setVisibility(View.VISIBLE);
        wv_evvent_detail = (WebView) findViewById(R.id.wv_event_detail);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Only a task in RUNNING state is cancelled; a finished task is left as it is.
        if(shareAsyncTask != null && shareAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            shareAsyncTask.cancel(true);
            shareAsyncTask = null;
        }
    }
}
