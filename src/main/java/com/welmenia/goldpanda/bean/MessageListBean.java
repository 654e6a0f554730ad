/*
 * Wraps the messages array of one page; getMessages hands back the stored list itself, or null if
 * never set.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Messages of app/message/page_me.
 */
public class MessageListBean implements Serializable {
    private List<Messages> messages;

    public List<Messages> getMessages() {
        return messages;
    }
}
