/*
 * A SpecialMediaItem whose page content is a list of PageContentImageBean entries, unlike the
 * custom and video variants, which each hold a single bean.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialImagesMediaItem extends SpecialMediaItem implements Serializable {

    private List<PageContentImageBean> page_content;

    public List<PageContentImageBean> getPage_content() {
        return page_content;
    }

    public void setPage_content(List<PageContentImageBean> page_content) {
        this.page_content = page_content;
    }
}
