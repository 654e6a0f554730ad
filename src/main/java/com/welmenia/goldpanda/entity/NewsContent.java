package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * The live details that PandaApplication.handleVideo reads out of a live item's text: video url,
 * times, the status text with its two colour resources, and the member count.
 */
public class NewsContent implements Serializable {
    private String startTime;
    private String endTime;
    private String videoUrl;
    private String status;
    private String member;
    /** colour resource ids */
    private int color;
    private int color2;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor2() {
        return color2;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }
}
