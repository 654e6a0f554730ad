package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;
import java.io.Serializable;

/**
 * Link post: it opens link_url in a web page.
 */
public class OlinkMediaItem extends BaseMediaItem implements Serializable {
    private String link_url;

    public String getLink_url() {
        return link_url;
    }
}
