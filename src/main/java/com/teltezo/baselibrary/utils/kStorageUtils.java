package com.teltezo.baselibrary.utils;

import java.io.File;

/**
 * Storage sizes.
 */
public class kStorageUtils {

    /**
     * Bytes of all files under the folder (0 for a missing one).
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        File[] files = (dir == null) ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }
}
