/*
 * List of favourite lives, whose entries are LiveDetailBean rather than LiveBean.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Favourite lives of useri/favor/page_me.
 */
public class LiveCollectList implements Serializable {
    private List<LiveDetailBean> lives;

    public List<LiveDetailBean> getLives() {
        return lives;
    }
}
