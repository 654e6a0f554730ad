package com.welmenia.goldpanda.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The process-wide Volley request queue and the image loader on top of it, with a small memory
 * cache of decoded bitmaps. init runs once from the application.
 */
public class RequestManager {
    private static ImageLoader mImageLoader;

    private RequestManager() {
    }

    public static void init(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // an eighth of the heap for bitmaps, counted in kilobytes
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
