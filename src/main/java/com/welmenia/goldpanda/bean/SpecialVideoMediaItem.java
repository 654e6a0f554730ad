/*
 * A SpecialMediaItem whose page content is a single PageContentVideoBean.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

public class SpecialVideoMediaItem extends SpecialMediaItem implements Serializable {

    private PageContentVideoBean page_content;

    public PageContentVideoBean getPage_content() {
        return page_content;
    }

    public void setPage_content(PageContentVideoBean page_content) {
        this.page_content = page_content;
    }
}
