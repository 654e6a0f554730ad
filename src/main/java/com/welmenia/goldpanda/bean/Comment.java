/*
 * One comment: the author's nickname and head image, the text, ctime, a like count and whether it
 * is liked. Only like_count and liked have setters, so a like can update a comment in place.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 评论 of useri/comment/page and useri/comment/add.
 */
public class Comment implements Serializable {
    private String id;
    private String nickname;
    private String headimg;
    private String comment;
    private long ctime;
    private int like_count;
    private boolean liked;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getComment() {
        return comment;
    }

    public long getCtime() {
        return ctime;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
