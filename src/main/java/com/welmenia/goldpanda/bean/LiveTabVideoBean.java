/*
 * Carries three strings with getters only; no method of the class sets them, so each stays null
 * until filled from outside, such as by a JSON parser.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * A clip of a live room's video tab.
 */
public class LiveTabVideoBean implements Serializable {
    private String thumb;
    private String title;
    private String video_file;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_file() {
        return video_file;
    }
}
