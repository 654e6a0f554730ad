/*
 * Each call runs compress on a new thread: it reads the image's size without decoding pixels,
 * decodes it at a power-of-two sample so the longer side is at most 1280, then lowers JPEG quality
 * in steps of 10 until the bytes fit maxKb or quality reaches 10, and writes them to a new cache
 * file. A path, new or original, is posted back through the handler even when compression throws.
 */
package com.teltezo.baselibrary.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo to at most a given size (in KB) as a JPEG in the app's cache folder, on a worker
 * thread, then replies on the handler with a Message what=100 whose obj is the new file's path
 * (the original path when the photo could not be read).
 */
public class BitmapCompressUtil {

    public static final int MSG_COMPRESSED = 100;
    private static final int MAX_SIDE = 1280;
    private static BitmapCompressUtil INSTANCE;

    public static BitmapCompressUtil get() {
        if (INSTANCE == null) {
            INSTANCE = new BitmapCompressUtil();
        }
        return INSTANCE;
    }

    public void compressImgFile(final Activity activity, final String path, final long maxKb, final Handler handler) {
        final File cacheDir = activity.getApplicationContext().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as the input path, so a thrown exception still replies with the original
                // file.
                String result = path;
                try {
                    result = compress(path, maxKb, cacheDir);
                } catch (Exception e) {
                    Log.e("BitmapCompressUtil", "compress failed", e);
                }
                Message.obtain(handler, MSG_COMPRESSED, result).sendToTarget();
            }
        }).start();
    }

    private String compress(String path, long maxKb, File dir) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000×3000 photo gives 4000/1=4000, 4000/2=2000, 4000/4=1000, which is at most
        // 1280, so sample 4 decodes about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality stops at 10 even if the bytes still exceed maxKb, so the size limit is a target,
        // not a guarantee.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }
}
