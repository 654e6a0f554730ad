package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * One media of a live message.
 */
public class MultiMediaRes implements Serializable {
    private String media_url;

    public String getMedia_url() {
        return media_url;
    }
}
