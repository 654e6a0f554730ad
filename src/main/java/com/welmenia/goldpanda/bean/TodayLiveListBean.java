/*
 * Carries a response holding three separate lists of LiveBean, named over_lives, in_lives and
 * will_lives, each stored and returned by reference with no copying or merging; a list that was
 * never set is null.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.util.List;

public class TodayLiveListBean extends BaseResponse {

    private List<LiveBean> over_lives;
    private List<LiveBean> in_lives;
    private List<LiveBean> will_lives;

    public List<LiveBean> getIn_lives() {
        return in_lives;
    }

    public void setIn_lives(List<LiveBean> in_lives) {
        this.in_lives = in_lives;
    }

    public List<LiveBean> getWill_lives() {
        return will_lives;
    }

    public void setWill_lives(List<LiveBean> will_lives) {
        this.will_lives = will_lives;
    }

    public List<LiveBean> getOver_lives() {
        return over_lives;
    }

    public void setOver_lives(List<LiveBean> over_lives) {
        this.over_lives = over_lives;
    }


}
