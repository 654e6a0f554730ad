/*
 * Carries one home tab with a getter and setter for every field, so it can be rebuilt field by
 * field. Its eight fields match, name for name, the columns of BaseHelper's tab tables, except
 * that order is stored there as order_by. compareTo gives the natural order that a sort of these
 * beans uses.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 首页模块 (a home tab): module_content holds the Column JSON of a "column" module or the URL of an "olink" one.
 * Sorted by order.
 */
public class ModulesBean implements Serializable, Comparable<ModulesBean> {
    private String app_id;
    /**
     * The sort key: a lower order sorts earlier under compareTo, and two beans with the same order
     * compare as equal.
     */
    private int order;
    private String title;
    private String module_type;
    private String module_content;
    private String is_default;
    private String not_delete;
    private String identify_code;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getModule_content() {
        return module_content;
    }

    public void setModule_content(String module_content) {
        this.module_content = module_content;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getNot_delete() {
        return not_delete;
    }

    public void setNot_delete(String not_delete) {
        this.not_delete = not_delete;
    }

    public String getIdentify_code() {
        return identify_code;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    @Override
    public int compareTo(ModulesBean another) {
        // Ascending by order: orders 2 and 5 give 2 - 5 = -3, so the first sorts ahead. If the two
        // orders are far enough apart that their difference leaves the int range, the subtraction
        // wraps and the sign flips.
        return order - another.order;
    }
}
