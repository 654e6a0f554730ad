/*
 * One live category, holding an id and a display name.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 直播分类 of live/category/lists.
 */
public class LiveCategorys implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
