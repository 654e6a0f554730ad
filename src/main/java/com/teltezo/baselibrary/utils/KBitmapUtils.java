package com.teltezo.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving bitmaps to files and to the photo gallery, and video thumbnails.
 */
public class KBitmapUtils {

    /**
     * The format a file name asks for: png and webp by their extension, jpeg otherwise.
     */
    public static Bitmap.CompressFormat getImageExtension(String fileName) {
        String ext = FilenameUtils.getExtension(fileName).toLowerCase();
        if ("png".equals(ext)) {
            return Bitmap.CompressFormat.PNG;
        } else if ("webp".equals(ext)) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    public static void insertImage(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Tells the media scanner about the file, so it shows in the gallery.
     */
    public static void saveImageToSystemPhoto(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
