/*
 * Video page content of a special item, held as plain fields: title, file, duration, thumbnail,
 * video type and live id.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 文件描述：     视频专题详情实体bean
 */

public class PageContentVideoBean implements Serializable{

    private String title;
    private String file;
    /**
     * A whole number with no unit given in this class; it is 0 when never set.
     */
    private int duration;
    private String file_thumb;
    private String video_type;
    private String live_id;


    /**
     * The title is read and written through getTitleX and setTitleX, so code looking for getTitle
     * on this bean will not find it.
     */
    public String getTitleX() {
        return title;
    }

    public void setTitleX(String titleX) {
        this.title = titleX;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFile_thumb() {
        return file_thumb;
    }

    public void setFile_thumb(String file_thumb) {
        this.file_thumb = file_thumb;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

}
