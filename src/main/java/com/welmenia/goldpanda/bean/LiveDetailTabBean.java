package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * A tab of a live room: tab_type picks its fragment.
 */
public class LiveDetailTabBean implements Serializable {
    private String id;
    private String tab_name;
    private String tab_type;

    public String getId() {
        return id;
    }

    public String getTab_name() {
        return tab_name;
    }

    public String getTab_type() {
        return tab_type;
    }
}
