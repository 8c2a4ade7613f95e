/*
 * Loads bitmaps from URLs into ImageViews. A cache hit is shown at once; otherwise one of three
 * shared worker threads downloads and caches the bitmap, and a main-thread Handler sets it on the
 * view. The URL tag ties each view to its latest request, so older results are dropped.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台下载，内存缓存，回主线程设置
 */
public class ImageLoader {
    /**
     * Process-wide cache bounded to 4 MiB of bitmap bytes. A 512x512 ARGB_8888 bitmap counts as 1
     * MiB, so about four such images fit.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Tagged before the cache check, so that any earlier pending download for this view no
        // longer matches.
        imageView.setTag(url);
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download leaves the view's current image unchanged and is not cached,
                // so the next call for that URL retries.
                if (bitmap == null) {
                    return;
                }
                sCache.put(url, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection times out after 6 s and each read after 20 s. A timeout throws, and
            // the catch below returns null.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(20000);
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
