/*
 * Reply wrapper whose data field holds the list of columns, returned as parsed.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Columns of cms/column/lists.
 */
public class ColumnsList implements Serializable {
    private List<Column> data;

    public List<Column> getData() {
        return data;
    }
}
