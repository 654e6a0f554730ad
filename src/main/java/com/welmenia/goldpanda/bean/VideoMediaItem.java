package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;
import java.io.Serializable;

/**
 * Video post: the file to play and its formatted duration.
 */
public class VideoMediaItem extends BaseMediaItem implements Serializable {
    private String file;
    private String duration_fmt;

    public String getFile() {
        return file;
    }

    public String getDuration_fmt() {
        return duration_fmt;
    }
}
