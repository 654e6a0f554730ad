/*
 * Downloads a URL with one shared OkHttpClient on OkHttp's background threads and writes the body
 * to a file named after the URL's last path segment in a public external-storage folder. Progress,
 * success and failure all reach the listener through a main-looper Handler, so listener code runs
 * on the UI thread.
 */
package com.teltezo.share.utils;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a public folder of the external storage (such as Pictures), telling the
 * listener of progress and of the saved path or the failure, on the main thread.
 */
public class DownloadUtil {

    /**
     * Created lazily by get() on first use and then shared.
     */
    private static DownloadUtil INSTANCE;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadUtil get() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadUtil();
        }
        return INSTANCE;
    }

    /**
     * @param saveDir the public folder's name, e.g. Environment.DIRECTORY_PICTURES
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // An invalid URL makes the builder throw; it is reported to the listener instead of
            // thrown to the caller.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            failed(listener, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into a failure, not saved as a file.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = Environment.getExternalStoragePublicDirectory(saveDir);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("can not create " + dir);
                    }
                    // The name is the last path segment, e.g. /img/pic.jpg gives pic.jpg;
                    // getName() keeps only the final part, . and .. are dropped, and an empty
                    // result falls back to download.
                    String name = Uri.parse(url).getLastPathSegment();
                    name = name == null ? null : new File(name).getName();
                    if (".".equals(name) || "..".equals(name)) name = null;
                    final File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
                    // contentLength() is -1 when the size is unknown, and then no progress is
                    // posted.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    InputStream in = response.body().byteStream();
                    // An existing file of that name is overwritten.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percent so far, e.g. 4096 of 8192 bytes gives 50; it is posted
                                // once per chunk read, so the same value can repeat.
                                final int progress = (int) (done * 100 / total);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // Success is posted only after the file is closed, so the path points to
                    // complete data.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Both I/O and runtime errors end in onDownloadFailed.
                    failed(listener, e);
                } finally {
                    // Closing the response releases its body and connection, on success and
                    // failure alike.
                    response.close();
                }
            }
        });
    }

    private void failed(final OnDownloadListener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(e);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
