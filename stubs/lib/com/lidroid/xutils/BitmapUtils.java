// Stand-in for xUtils 2's BitmapUtils, written for this project from its callers (the adapters and
// CommodityDetailActivity): display() downloads an image in the background and shows it. No cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Last uri asked for per view (main thread only), so a recycled row shows its newest image. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    public BitmapUtils(Context context) {
    }

    /** Shows the image at uri in imageView once loaded; null or "" does nothing. */
    public void display(final ImageView imageView, final String uri) {
        if (uri == null || uri.length() == 0) {
            PENDING.remove(imageView);
            return;
        }
        PENDING.put(imageView, uri);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(PENDING.get(imageView))) {
                            PENDING.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            try {
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.w("BitmapUtils", "image not loaded: " + uri + " (" + e + ")");
            return null;
        }
    }
}
