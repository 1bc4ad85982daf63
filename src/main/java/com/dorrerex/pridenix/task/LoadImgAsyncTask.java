/*
 * Downloads one image from a URL off the main thread and hands the decoded Bitmap to a callback.
 * beforeLoadImage runs in onPreExecute before the download, and afterLoadImage receives the result
 * in onPostExecute.
 */
package com.dorrerex.pridenix.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * 按网址加载一张图片
 */
public class LoadImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
	private LoadImageAsyncTaskCallBack callBack;

	public LoadImgAsyncTask(LoadImageAsyncTaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		callBack.beforeLoadImage();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// Only the first argument is used as the address. A missing argument or any failure to
			// open or read ends in a null bitmap, and so does data that BitmapFactory cannot
			// decode.
			InputStream in = new URL(params[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed in finally, so it is released even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		callBack.afterLoadImage(bitmap);
	}

	public interface LoadImageAsyncTaskCallBack {
		void beforeLoadImage();

		void afterLoadImage(Bitmap bitmap);
	}
}
