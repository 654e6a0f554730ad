package com.welmenia.goldpanda.utils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SingleRelevance")
public class SingleRelevance {

    @Column(name = "singleId",isId = true,autoGen = false)
    private String singleId;

    @Column(name = "repeatId")
    private String repeatId;


    /**
     * No-argument constructor that xUtils uses to create instances when reading rows.
     */
    public SingleRelevance() {
    }

    public SingleRelevance(String singleId, String repeatId) {
        this.singleId = singleId;
        this.repeatId = repeatId;
    }

    public String getSingleId() {
        return singleId;
    }

    public void setSingleId(String singleId) {
        this.singleId = singleId;
    }

    public String getRepeatId() {
        return repeatId;
    }

    public void setRepeatId(String repeatId) {
        this.repeatId = repeatId;
    }
}
