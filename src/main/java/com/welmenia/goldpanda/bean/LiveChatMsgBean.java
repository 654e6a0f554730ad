/*
 * One message of a live room: order_id, the sender's head image, nickname and numeric identify,
 * bl_time, text content and attached medias as MultiMediaRes.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A message of a live room's anchor or chat tab (live/livebn/lists); bl_time is in seconds.
 */
public class LiveChatMsgBean implements Serializable {
    private long order_id;
    private String headimg;
    private String nickname;
    private int identify;
    /**
     * In seconds, so millisecond APIs need it times 1000: 60 becomes 60000.
     */
    private long bl_time;
    private String content;
    private List<MultiMediaRes> medias;

    public long getOrder_id() {
        return order_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIdentify() {
        return identify;
    }

    public long getBl_time() {
        return bl_time;
    }

    public String getContent() {
        return content;
    }

    public List<MultiMediaRes> getMedias() {
        return medias;
    }
}
