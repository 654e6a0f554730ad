package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;
import java.io.Serializable;

/**
 * Live post: it carries the live it opens.
 */
public class LiveMediaItem extends BaseMediaItem implements Serializable {
    private LiveBean live;

    public LiveBean getLive() {
        return live;
    }
}
