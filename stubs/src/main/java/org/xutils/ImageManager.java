/*
 * Stand-in for xUtils3's x.image() manager (not served by any registry): own code written from its
 * callers. Loads an image's bytes (http URL through HttpURLConnection, else a local file path) on a
 * background thread and decodes them: into an ImageView (showing the options' loading drawable
 * meanwhile and its failure drawable on a failure), into a Drawable, or into a file in the cache
 * folder. Callbacks run on the main thread.
 */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public final class ImageManager {

    /** The URL each view was last bound to (main thread only), so a late reply for an older one is dropped. */
    private final Map<ImageView, String> boundUrls = new WeakHashMap<>();

    ImageManager() {
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    public void bind(final ImageView view, final String url, final ImageOptions options,
                     final Callback.CommonCallback<Drawable> callback) {
        boundUrls.put(view, url);
        if (options.getLoadingDrawableId() != 0) {
            view.setScaleType(options.getPlaceholderScaleType());
            view.setImageResource(options.getLoadingDrawableId());
        }
        loadDrawable(url, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                if (Objects.equals(url, boundUrls.get(view))) {
                    view.setScaleType(options.getImageScaleType());
                    view.setImageDrawable(result);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback && options.getFailureDrawableId() != 0 && Objects.equals(url, boundUrls.get(view))) {
                    view.setScaleType(options.getPlaceholderScaleType());
                    view.setImageResource(options.getFailureDrawableId());
                }
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public void loadDrawable(final String url, ImageOptions options, final Callback.CommonCallback<Drawable> callback) {
        x.BACKGROUND.execute(() -> {
            Drawable drawable = null;
            Throwable error = null;
            try {
                byte[] bytes = load(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                drawable = new BitmapDrawable(x.app().getResources(), bitmap);
            } catch (Throwable ex) {
                error = ex;
            }
            x.deliver(callback, drawable, error);
        });
    }

    public void loadFile(final String url, ImageOptions options, final Callback.CommonCallback<File> callback) {
        x.BACKGROUND.execute(() -> {
            File file = null;
            Throwable error = null;
            try {
                byte[] bytes = load(url);
                File dir = new File(x.app().getCacheDir(), "xutils_img");
                dir.mkdirs();
                file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + bytes.length);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            } catch (Throwable ex) {
                error = ex;
            }
            x.deliver(callback, file, error);
        });
    }

    private static byte[] load(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no image url");
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = HttpManager.open("GET", new RequestParams(url));
            try (InputStream in = connection.getInputStream()) {
                return HttpManager.readAll(in);
            } finally {
                connection.disconnect();
            }
        }
        try (InputStream in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url)) {
            return HttpManager.readAll(in);
        }
    }
}
