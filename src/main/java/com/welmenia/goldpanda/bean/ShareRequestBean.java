package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * Reply of useri/share/request: what the share shows and the id its report names.
 */
public class ShareRequestBean implements Serializable {
    private String share_id;
    private String share_image_url;
    private String share_url;
    private String share_text;

    public String getShare_id() {
        return share_id;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_text() {
        return share_text;
    }
}
