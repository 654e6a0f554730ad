/*
 * Holds a media type and path; the constructor replaces the field default -1 with 0.
 */
package com.teltezo.baselibrary.base;

public class MediaItem {
    public int mMediaType = -1;
    public String mMediaPath = "";
    public MediaItem() {
        mMediaType = 0;
        mMediaPath = "";
    }
}
