/*
 * Base for background jobs that subclasses fill in through execInBackground, after and exception.
 * doInBackground runs the job off the main thread and stores any thrown exception instead of
 * letting it escape. On the main thread, onPostExecute then dismisses the optional progress dialog
 * and calls exception() if an exception was stored, otherwise after() with the result. The dialog
 * exists only when a constructor was asked to show one, and it appears in onPreExecute.
 */
package com.dorrerex.pridenix.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * execInBackground在后台线程执行，成功后在主线程调用after，抛出异常时调用exception
 */
public abstract class MyAsyncTask<T> extends AsyncTask<Void, Void, T> {

    private ProgressDialog dialog;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards. Its being non-null is what picks exception() over after().
     */
    private Exception error;

    /**
     * This constructor creates no dialog, so onPreExecute and onPostExecute skip all dialog steps.
     */
    public MyAsyncTask(Context context) {
    }

    public MyAsyncTask(Context context, boolean showDialog) {
        this(context, showDialog, "加载中...");
    }

    protected MyAsyncTask(Context context, boolean showDialog, String message) {
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
        }
    }

    public abstract T execInBackground(Void... params) throws Exception;

    public abstract void after(T result);

    public abstract void exception();

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return execInBackground(params);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            // This null never reaches after(), because error is now set.
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // The isShowing check means a dialog the user already closed is not dismissed twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (error != null) {
            exception();
        } else {
            after(result);
        }
    }
}
