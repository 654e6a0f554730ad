/*
 * Read-only history entry with no setters. The strings read null when never set, and scan_time, a
 * primitive long, reads 0.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 浏览记录 of useri/scan/page_me; scan_time in ms.
 */
public class ScanListDetailBean implements Serializable {
    private String busi_type;
    private String busi_id;
    private String title;
    private long scan_time;

    public String getBusi_type() {
        return busi_type;
    }

    public String getBusi_id() {
        return busi_id;
    }

    public String getTitle() {
        return title;
    }

    public long getScan_time() {
        return scan_time;
    }
}
