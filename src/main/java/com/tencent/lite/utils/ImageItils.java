/*
 * Puts an image on an ImageView. A drawable resource id is set at once. A URL is downloaded on a
 * new background thread, and the bitmap is posted back to the main thread through a Handler. The
 * view's tag records the URL last requested for it, and a download is applied only if the tag
 * still matches, so an older image cannot replace a newer one. Nothing is cached, so every call
 * downloads again.
 */
package com.tencent.lite.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sets an image resource (Integer) or an image url (String) on an ImageView.
 */
public class ImageItils {
    public static volatile ImageItils mInstance;
    /**
     * Bound to the main looper, so bitmaps are applied on the UI thread whichever thread started
     * the load.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ImageItils getInstance() {
        if (mInstance == null) {
            synchronized (ImageItils.class) {
                if (mInstance == null) {
                    mInstance = new ImageItils();
                }
            }
        }
        return mInstance;
    }

    /**
     * A url is set unless the view was given another image meanwhile.
     */
    public void loadImage(final ImageView imageView, Object src) {
        if (imageView == null || src == null) {
            return;
        }
        if (src instanceof Integer) {
            // Clearing the tag makes any pending download for this view drop its result.
            imageView.setTag(null);
            imageView.setImageResource((Integer) src);
            return;
        }
        final String url = src.toString();
        // The tag is set even for an empty URL, which cancels an earlier pending load without
        // starting a new one.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed or undecodable download leaves the view's current image unchanged.
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the bitmap if loadImage was called on this view with another
                        // source after this download started.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 15000 ms. Any exception, a timeout
            // included, gives null, and decodeStream also returns null for data that is not an
            // image.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is released on success and on failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
