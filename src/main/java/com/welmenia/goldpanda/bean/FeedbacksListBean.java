/*
 * Reply wrapper whose feedbacks list of Feedbacks is returned as parsed.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Feedbacks of app/feedback/page_me.
 */
public class FeedbacksListBean implements Serializable {
    private List<Feedbacks> feedbacks;

    public List<Feedbacks> getFeedbacks() {
        return feedbacks;
    }
}
