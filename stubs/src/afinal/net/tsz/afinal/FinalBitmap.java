/*
 * The context is ignored, and each display call fetches and decodes the URL again with no memory
 * or disk cache, unlike afinal's FinalBitmap, which caches loaded images.
 */
package afinal.net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for afinal's image loader: shows the loading image, fetches the URL over HTTP off the
 * main thread, decodes it and shows it, or the failed image on error.
 */
public class FinalBitmap {

    public FinalBitmap(Context context) {
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(ImageView view, String url) {
        display(view, url, null, null);
    }

    public void display(final ImageView view, final String url, Bitmap loading, final Bitmap failed) {
        if (loading != null) {
            view.setImageBitmap(loading);
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (failed != null) {
                    view.setImageBitmap(failed);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
