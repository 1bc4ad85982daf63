/*
 * Base for the app's screens. When isTemplate is true, onCreate installs a template layout with a
 * title bar, and each later setContentView call inflates the page into its content_frame;
 * otherwise the page layout replaces the template and the title views are looked up in it.
 * bindTitle stores the title views in protected fields that subclasses use right after
 * setContentView. Helpers provide toasts, an ACache-backed object cache and a login gate.
 * LoadNetDataTask runs a cache-then-network load that always ends in setView.
 */
package com.dorrerex.pridenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.util.ACache;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.activity.login.LoginActivity;

/**
 * 基类Activity：标题栏模板、缓存、提示
 */
public abstract class AbstractActivity extends FragmentActivity {

    /**
     * true时onCreate先设置模板布局(标题栏+内容区)，setContentView把页面布局放进内容区
     */
    protected boolean isTemplate = true;

    /**
     * Filled by bindTitle. Each is null when the current layout lacks the matching id, and only
     * the left button is null-checked here.
     */
    protected View titleBar;
    protected TextView titleView;
    protected ImageView templateButtonLeft;
    protected ImageView templateButtonRight;
    protected ImageView titleLine;
    protected TextView titleRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTemplate is read here, so a subclass that wants its own full layout must set it to
        // false before calling super.onCreate. Subclasses must call super.onCreate before
        // setContentView, because content_frame exists only once the template is set.
        if (isTemplate) {
            // Calls super.setContentView directly to bypass the override below, which would try to
            // inflate into a frame that does not yet exist.
            super.setContentView(R.layout.template);
            bindTitle();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (isTemplate) {
            ViewGroup frame = (ViewGroup) findViewById(R.id.content_frame);
            // attachToRoot is true, so the page's views become children of content_frame and the
            // template's title bar stays above them.
            getLayoutInflater().inflate(layoutResID, frame, true);
        } else {
            super.setContentView(layoutResID);
            // In non-template mode the title views come from the page layout itself, so they are
            // bound again after every setContentView.
            bindTitle();
        }
    }

    private void bindTitle() {
        titleBar = findViewById(R.id.title_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        templateButtonLeft = (ImageView) findViewById(R.id.title_but_left);
        templateButtonRight = (ImageView) findViewById(R.id.title_but_right);
        titleLine = (ImageView) findViewById(R.id.title_line);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        if (templateButtonLeft != null) {
            // 默认左按钮返回，页面可以设置自己的监听
            templateButtonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * An empty hook; ChangeBaseActivity calls init() from onCreate, and its subclasses override it
     * to configure their form.
     */
    public void init() {
    }

    public void initEvents() {
    }

    public void showShortToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Object getCacheObj(String key) {
        return ACache.get(this).getAsObject(key);
    }

    public void putCacheObj(String key, Object value) {
        ACache.get(this).put(key, value);
    }

    /**
     * 已登录返回true，否则打开登录页并返回false
     */
    public boolean intentLoginActivity() {
        // When logged in this returns true with no other effect. Otherwise LoginActivity is
        // started over the current screen, which stays open beneath it.
        if (SharedPreferenceUtil.isLogin(this)) {
            return true;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /**
     * 先显示缓存数据，再在后台加载网络数据，结果交给setView；异常时提示失败
     */
    public abstract class LoadNetDataTask<T> {

        public abstract T loadFromCache() throws Exception;

        public abstract T execInBackground(Void... params) throws Exception;

        public abstract void setView(T result);

        /**
         * The cache read runs synchronously on the calling thread before the network task starts.
         * A non-null cached value is shown first, and setView is then called again with the
         * network result, so setView must handle being called twice.
         */
        public void loadData() {
            try {
                T cache = loadFromCache();
                if (cache != null) {
                    setView(cache);
                }
            } catch (Exception e) {
                // A failing cache read is only logged, and the network load still runs.
                e.printStackTrace();
            }
            // execInBackground delegates to this task's own execInBackground, and after hands the
            // result to setView. A thrown exception instead shows the generic failure toast, and
            // setView is not called.
            new MyAsyncTask<T>(AbstractActivity.this) {
                @Override
                public T execInBackground(Void... params) throws Exception {
                    return LoadNetDataTask.this.execInBackground(params);
                }

                @Override
                public void after(T result) {
                    setView(result);
                }

                @Override
                public void exception() {
                    showShortToastMessage(getString(R.string.failure));
                }
            }.execute();
        }
    }
}
