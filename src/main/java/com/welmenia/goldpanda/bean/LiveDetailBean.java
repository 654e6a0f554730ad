/*
 * Plain Serializable holder for a live room's details: stream addresses, status, preview content,
 * counters, ad fields, playback, title and a list of tab beans. It has no logic; every getter
 * returns its field as stored.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：直播间详情页bean
 */

public class LiveDetailBean implements Serializable{

    /**
     * Starts as an empty string rather than null, so getId stays non-null unless setId is given
     * null.
     */
    private String id = "";
    /**
     * Stream address strings; both are null until set.
     */
    private String rtmp_url;
    private String hls_url;
    /**
     * The int fields are 0 when never set, so a stored 0 cannot be told apart from an unset value.
     */
    private int status;
    private String prevue;
    private String prevue_img;
    private String prevue_thumb;
    private int is_vr;
    private int close_bn;
    private int is_display_online_count;
    private String app_ad_img;
    private String app_ad_url;
    private int like_count;
    private int view_user_count;
    private int user_bn_count;
    private String playback;
    private int favored;
    private String live_id;
    private String title;
    /**
     * The only boolean field; its accessors are isCheck and setCheck, following the JavaBeans
     * boolean naming pattern.
     */
    private boolean isCheck;

    /**
     * Tab list, null until setTabs is called.
     */
    private List<LiveDetailTabBean> tabs;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRtmp_url() {
        return rtmp_url;
    }

    public void setRtmp_url(String rtmp_url) {
        this.rtmp_url = rtmp_url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrevue() {
        return prevue;
    }

    public void setPrevue(String prevue) {
        this.prevue = prevue;
    }

    public String getPrevue_img() {
        return prevue_img;
    }

    public void setPrevue_img(String prevue_img) {
        this.prevue_img = prevue_img;
    }

    public String getPrevue_thumb() {
        return prevue_thumb;
    }

    public void setPrevue_thumb(String prevue_thumb) {
        this.prevue_thumb = prevue_thumb;
    }

    /**
     * The getter for is_vr is named is_vr() rather than getIs_vr, so callers must use this exact
     * name.
     */
    public int is_vr() {
        return is_vr;
    }

    public void setIs_vr(int is_vr) {
        this.is_vr = is_vr;
    }

    public int getClose_bn() {
        return close_bn;
    }

    public void setClose_bn(int close_bn) {
        this.close_bn = close_bn;
    }

    public int getIs_display_online_count() {
        return is_display_online_count;
    }

    public void setIs_display_online_count(int is_display_online_count) {
        this.is_display_online_count = is_display_online_count;
    }

    public String getApp_ad_img() {
        return app_ad_img;
    }

    public void setApp_ad_img(String app_ad_img) {
        this.app_ad_img = app_ad_img;
    }

    public String getApp_ad_url() {
        return app_ad_url;
    }

    public void setApp_ad_url(String app_ad_url) {
        this.app_ad_url = app_ad_url;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getView_user_count() {
        return view_user_count;
    }

    public void setView_user_count(int view_user_count) {
        this.view_user_count = view_user_count;
    }

    public int getUser_bn_count() {
        return user_bn_count;
    }

    public void setUser_bn_count(int user_bn_count) {
        this.user_bn_count = user_bn_count;
    }

    public List<LiveDetailTabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<LiveDetailTabBean> tabs) {
        this.tabs = tabs;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public int getFavored() {
        return favored;
    }

    public void setFavored(int favored) {
        this.favored = favored;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
