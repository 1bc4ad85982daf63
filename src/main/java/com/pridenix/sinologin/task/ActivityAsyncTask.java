/*
 * Adapts the shared MyAsyncTask so that subclasses implement before instead of execInBackground.
 * It also keeps the Activity so toasts can be shown. No member here uses the Params or Progress
 * type parameters.
 */
package com.pridenix.sinologin.task;

import android.app.Activity;
import android.widget.Toast;

/**
 * 活动模块的异步任务：before在后台线程执行，after/exception在主线程回调
 */
public abstract class ActivityAsyncTask<Params, Progress, Result> extends com.dorrerex.pridenix.task.MyAsyncTask<Result> {

    private Activity activity;

    public ActivityAsyncTask(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public abstract Result before(Void... params) throws Exception;

    @Override
    public Result execInBackground(Void... params) throws Exception {
        return before(params);
    }

    /**
     * The toast uses the Activity passed to the constructor as its context.
     */
    public void showShortToastMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
