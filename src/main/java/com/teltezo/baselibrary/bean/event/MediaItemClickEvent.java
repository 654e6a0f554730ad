/*
 * Event that carries the clicked media item as a plain Object, so receivers must cast it; the
 * no-argument constructor leaves it null.
 */
package com.teltezo.baselibrary.bean.event;

/**
 * 特别说明:媒体点击事件
 */
public class MediaItemClickEvent {

    Object mediaItem;

    public MediaItemClickEvent() {
    }

    public MediaItemClickEvent(Object mediaItem) {
        this.mediaItem = mediaItem;
    }

    public Object getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(Object mediaItem) {
        this.mediaItem = mediaItem;
    }
}
