/*
 * A SpecialMediaItem whose page content is one PageContentCustomBean, the HTML body of a custom
 * special page.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

public class SpecialCustomMediaItem extends SpecialMediaItem implements Serializable {

    private PageContentCustomBean page_content;

    public PageContentCustomBean getPage_content() {
        return page_content;
    }

    public void setPage_content(PageContentCustomBean page_content) {
        this.page_content = page_content;
    }
}
