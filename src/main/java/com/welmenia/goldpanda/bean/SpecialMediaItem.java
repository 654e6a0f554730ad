/*
 * Base for the special-item beans: a BaseMediaItem that names its special column both by id string
 * and as a Column object. The Custom, Images and Video subclasses each add a page_content field of
 * their own type, so reaching the content needs the subclass type.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.io.Serializable;

public class SpecialMediaItem extends BaseMediaItem implements Serializable {

    private String special_column_id;
    private Column special_column;

    public String getSpecial_column_id() {
        return special_column_id;
    }

    public void setSpecial_column_id(String special_column_id) {
        this.special_column_id = special_column_id;
    }

    public Column getSpecial_column() {
        return special_column;
    }

    public void setSpecial_column(Column special_column) {
        this.special_column = special_column;
    }
}
