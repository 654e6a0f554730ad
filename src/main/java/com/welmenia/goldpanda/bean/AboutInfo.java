package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * Reply of app/about/info: the page that tells about the app.
 */
public class AboutInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
