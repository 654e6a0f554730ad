/*
 * Wraps the lives array of one page; getLives returns the stored list itself, or null when it was
 * never set.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Lives of live/live/page.
 */
public class LivesListBean implements Serializable {
    private List<LiveBean> lives;

    public List<LiveBean> getLives() {
        return lives;
    }
}
