/*
 * A screen showing how many events the user applied for. The count starts at 0 while MyEvent is
 * fetched through RemoteImpl for a fixed product id. When the result code is "0", the returned
 * apply count is shown; otherwise the server's message appears as a toast. Tapping the count opens
 * MyApplyActivity, and the back button closes the screen.
 */
package com.dradatro.activitymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dradatro.activitymodule.beans.MyEvent;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.task.ActivityAsyncTask;

/**
 * 我的活动：报名数，“我报名的”打开报名列表
 */
public class MyEventActivity extends Activity {

    private String product_id = "XN01_HNTV_MGCJ";
    private TextView tv_my_apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myevent_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_event);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_my_apply = (TextView) findViewById(R.id.tv_my_apply);
        // The string resource formats the count into its text.
        tv_my_apply.setText(getString(R.string.my_apply_count, 0));
        tv_my_apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MyEventActivity.this, MyApplyActivity.class));
            }
        });
        // The anonymous task's before fetches the data, after handles the result, and exception
        // shows a server error toast.
        new ActivityAsyncTask<Void, Void, MyEvent>(this) {
            @Override
            public MyEvent before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getMyEvent(product_id);
            }

            @Override
            public void after(MyEvent result) {
                // Code "0" means success; any other code shows the returned message instead.
                if ("0".equals(result.getCode())) {
                    tv_my_apply.setText(getString(R.string.my_apply_count, result.getApply_count()));
                } else {
                    showShortToastMessage(result.getMessage());
                }
            }

            @Override
            public void exception() {
                showShortToastMessage("服务器异常，请稍后再试！");
            }
        }.execute();
    }
}
