/*
 * Wraps the history entries under data; getData returns that stored list itself, or null when
 * never set.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * History of useri/scan/page_me.
 */
public class ScanListBean implements Serializable {
    private List<ScanListDetailBean> data;

    public List<ScanListDetailBean> getData() {
        return data;
    }
}
