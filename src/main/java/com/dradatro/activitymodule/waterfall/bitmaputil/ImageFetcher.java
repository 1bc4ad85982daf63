package com.dradatro.activitymodule.waterfall.bitmaputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stands in for the waterfall image loader: shows the loading image, fetches the URL over HTTP off
 * the main thread, decodes it down to about the given size and shows it.
 */
public class ImageFetcher {

    private int size;
    private int loadingImage;

    public ImageFetcher(Context context, int size) {
        this.size = size;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void loadImage(final String url, final ImageView view) {
        view.setTag(url);
        view.setImageResource(loadingImage);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return fetch(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The row may have been reused for another image meanwhile.
                if (bitmap != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Bitmap fetch(String url) {
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / size);
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            return null;
        }
    }
}
