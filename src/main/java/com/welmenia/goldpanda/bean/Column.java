package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 栏目 (cms column): the column id the post lists filter on and the template key that picks the tab's screen.
 */
public class Column implements Serializable {
    private String id;
    private String column_id;
    private String tpl_key;

    public String getId() {
        return id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getTpl_key() {
        return tpl_key;
    }
}
