package com.teltezo.baselibrary.utils;

import android.content.Context;

import com.teltezo.baselibrary.base.KCommon;
import com.teltezo.baselibrary.base.KSystemException;

import java.io.File;
import java.io.IOException;

/**
 * File and folder helpers.
 */
public class KFileUtils {

    /**
     * Deletes a file or a whole folder.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        cleanPath(file);
        return file.delete();
    }

    /**
     * Empties a folder, keeping the folder itself.
     */
    public static void cleanPath(File dir) {
        File[] files = (dir == null) ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    /**
     * The folder name under the app's cache on external storage (Android/data/&lt;package&gt;/cache),
     * or under its internal cache when there is no external storage; made when missing.
     */
    public static File createCacheSDAndroidDirectory(String name) throws KSystemException {
        Context context = KCommon.getContext();
        if (context == null) {
            throw new KSystemException("KCommon.init has not run");
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new KSystemException("can not create " + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * A new empty file of that name in dir (the folder is made when missing; an old file is replaced).
     */
    public static File createFile(File dir, String name) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir.getAbsolutePath());
        }
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }
}
