/*
 * Carries the new day/night state as one public flag, true for night.
 */
package com.teltezo.baselibrary.bean.event;

/**
 * 特别说明: 日夜变化时的事件
 */
public class NightChangeEvent {

    public boolean isNight;

    public NightChangeEvent(boolean isNight) {
        this.isNight = isNight;
    }
}
