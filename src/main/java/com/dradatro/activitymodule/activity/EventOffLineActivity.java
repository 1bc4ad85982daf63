/*
 * Shows the offline notice for an event: the title bar holds the intent's Title extra, and the
 * no-data panel shows the offline_event text. The back button and the panel's button both close
 * the screen. initView looks up the views before initData fills them and attaches the listeners.
 */
package com.dradatro.activitymodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.mangguocaijing.R;

/**
 * 活动处于下线状态
 */
public class EventOffLineActivity extends Activity {
    
    private ImageButton imgbtn_back;
    private TextView tv_title;
    private RelativeLayout  rlayout_no_data;
    private Button btn_no_data;
    private TextView tv_no_data;
    /**
     * Intent extra key that callers use to pass the title.
     */
    public static final String TITLE = "Title";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不显示程序的标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eventoffline_page);
        initView();
        initData();
    }

    private void initData() {
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventOffLineActivity.this.finish();
            }
        });
        String title = getIntent().getStringExtra(TITLE);
        tv_title.setText(title);
        // The panel is made visible here instead of relying on the layout's default.
        rlayout_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText(getResources().getString(R.string.offline_event));
        btn_no_data.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (TextView) findViewById(com.pridenix.sinostore.R.id.tv_title);
        rlayout_no_data = (RelativeLayout) findViewById(R.id.rlayout_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        btn_no_data = (Button) findViewById(R.id.btn_no_data);
    }     
}
