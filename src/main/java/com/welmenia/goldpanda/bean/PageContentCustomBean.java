/*
 * Holds the HTML content of a custom special page as one string.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

public class PageContentCustomBean implements Serializable {

    private String content_html;

    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
    }
}
