package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * One uploaded image of a feedback (media/upload), sent as JSON.
 */
public class MediasBean implements Serializable {
    private String media_url;
    private String media_type;

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }
}
