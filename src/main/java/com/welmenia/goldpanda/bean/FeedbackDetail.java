package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * A message of a feedback (app/feedback/message_list); user_type "official" is the staff's.
 */
public class FeedbackDetail implements Serializable {
    private String content;
    private long ctime;
    private String user_type;

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getUser_type() {
        return user_type;
    }
}
