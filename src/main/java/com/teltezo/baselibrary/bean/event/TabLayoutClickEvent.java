/*
 * Holds the clicked tab's position, fixed at construction, for the event's receivers.
 */
package com.teltezo.baselibrary.bean.event;

/**
 * 特别说明: 顶部tab的点击事件
 */
public class TabLayoutClickEvent {

    private int position;

    public TabLayoutClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
