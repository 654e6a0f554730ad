/*
 * Plain mutable holder of one share's text, link, image url and local image path; each getter
 * returns what its setter last stored, with no checks or defaults, so an unset field reads as
 * null.
 */
package com.teltezo.share.pojo;

/**
 * What one share sends: text, link, image url and the downloaded image's local path.
 */
public class ShareContent {

    private String share_image_url;
    private String share_text;
    private String share_url;
    /**
     * Set apart from share_image_url, so one can be set while the other is still null.
     */
    private String share_image_local_path;

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image_local_path() {
        return share_image_local_path;
    }

    public void setShare_image_local_path(String share_image_local_path) {
        this.share_image_local_path = share_image_local_path;
    }
}
