/*
 * Holds a message's title and time as read-only fields; msg_time is a primitive long, so it reads
 * 0 when never set.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 我的消息 of app/message/page_me; msg_time in ms.
 */
public class Messages implements Serializable {
    private String title;
    private long msg_time;

    public String getTitle() {
        return title;
    }

    public long getMsg_time() {
        return msg_time;
    }
}
