/*
 * Wraps the notices array; getNotices returns the stored list itself, or null when it was never
 * set.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Notices of live/notice/lists.
 */
public class NoticesListBean implements Serializable {
    private List<NoticeBean> notices;

    public List<NoticeBean> getNotices() {
        return notices;
    }
}
