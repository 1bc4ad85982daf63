/*
 * A thin subclass of the shared MyAsyncTask. Each constructor forwards to the parent unchanged,
 * except that the message-only form fixes showDialog to true. The background hook is renamed to
 * before, which execInBackground calls with the same arguments.
 */
package com.pridenix.sinologin.task;

import android.content.Context;

/**
 * before在后台线程执行，after/exception在主线程回调；带提示语或true标志的构造显示进度框
 */
public abstract class MyAsyncTask<T> extends com.dorrerex.pridenix.task.MyAsyncTask<T> {

    public MyAsyncTask(Context context) {
        super(context);
    }

    public MyAsyncTask(Context context, String message) {
        super(context, true, message);
    }

    public MyAsyncTask(Context context, boolean showDialog, String message) {
        super(context, showDialog, message);
    }

    /**
     * The argument order is reversed compared with the three-argument form, so (boolean, Context)
     * and (Context, boolean, String) stay distinct overloads.
     */
    public MyAsyncTask(boolean showDialog, Context context) {
        super(context, showDialog);
    }

    public abstract T before(Void... params) throws Exception;

    @Override
    public T execInBackground(Void... params) throws Exception {
        return before(params);
    }
}
