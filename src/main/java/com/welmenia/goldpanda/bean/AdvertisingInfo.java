/*
 * Holds one advertisement's media type, media file, target URL and title as plain Serializable
 * data.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

public class AdvertisingInfo implements Serializable {

    private String media_type;
    private String media_file;
    private String ad_url;


    private String title;

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    /**
     * Reads the media_file field: this accessor pair is named media_content, while the field keeps
     * the name media_file.
     */
    public String getMedia_content() {
        return media_file;
    }

    public void setMedia_content(String media_content) {
        this.media_file = media_content;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
