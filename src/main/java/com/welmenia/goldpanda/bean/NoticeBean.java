/*
 * Holds a notice's text only; content stays null until set from outside, since no method here sets
 * it.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 直播预告 of live/notice/lists.
 */
public class NoticeBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
