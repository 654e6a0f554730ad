/*
 * One live: id, title, a numeric status, start time, access user count and two images, thumb and
 * slide_image. Only id has a setter, so a bean can be filled from an id alone.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 直播 (a live) of the live lists, banners and favourites.
 */
public class LiveBean implements Serializable {
    private String id;
    private String title;
    private int status;
    private long start_live_time;
    private long access_user_count;
    private String thumb;
    private String slide_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getStart_live_time() {
        return start_live_time;
    }

    public long getAccess_user_count() {
        return access_user_count;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSlide_image() {
        return slide_image;
    }
}
