/*
 * One feedback entry: its id, title and ctime, each read-only.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 我的工单 of app/feedback/page_me; ctime in ms.
 */
public class Feedbacks implements Serializable {
    private String id;
    private String title;
    private long ctime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCtime() {
        return ctime;
    }
}
