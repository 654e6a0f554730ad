/*
 * A BaseMediaItem that carries the article body as an HTML string, which is null until set.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.io.Serializable;

public class ArticleMediaItem extends BaseMediaItem implements Serializable {

    private String content_html;

    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
    }
}
