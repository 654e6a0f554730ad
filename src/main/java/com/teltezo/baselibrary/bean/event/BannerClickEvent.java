/*
 * Event that carries the BannerInfo of a clicked banner; a setter lets the event be reused for
 * another banner.
 */
package com.teltezo.baselibrary.bean.event;

import com.teltezo.baselibrary.view.BannerView.BannerInfo;

/**
 * 特别说明:banner的点击事件
 */
public class BannerClickEvent {

    private BannerInfo banner;

    public BannerClickEvent(BannerInfo banner) {
        this.banner = banner;
    }

    public BannerInfo getBanner() {
        return banner;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }
}
