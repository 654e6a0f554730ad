package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * One image of an images special's page_content; busi_id is the post it opens.
 */
public class PageContentImageBean implements Serializable {
    private String image;
    private String title;
    private String busi_id;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getBusi_id() {
        return busi_id;
    }
}
