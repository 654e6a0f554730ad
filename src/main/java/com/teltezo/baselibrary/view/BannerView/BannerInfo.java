/*
 * Serializable data holder for one carousel slide: an image url, a display name, optional drawable
 * resource ids for the name icon and the live icon, an arbitrary tag and an extra string. A slide
 * can also own a list of child slides, built through the setLanternSlides overloads, which create
 * the list on first use and append one new BannerInfo per call in call order. Serializing an
 * instance requires the tag and every child slide to be serializable as well.
 */
package com.teltezo.baselibrary.view.BannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 用于处理 首页轮播图片数据结构
 */

public class BannerInfo implements Serializable {

	/**
	 * Keep this value unchanged so previously serialized instances still deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = -160555574209109089L;
	private String id;
    private String url;
    private String name;
    /**
     * Drawable resource id shown beside the title; 0 means no icon, which BannerView.setTitle
     * checks before loading it.
     */
    private int nameIconId;
    private Object tag;
    private String extra;//额外信息
    /**
     * 0 means no live badge; BannerView hides its live icon view for such slides.
     */
    private int liveIconId;// 直播小图标

    /**
     * Stays null until the first setLanternSlides call, so callers of getLanternSlides must handle
     * null.
     */
    private List<BannerInfo> lanternSlides;

    public BannerInfo() {
    }

    /**
     * @param url     url
     * @param name    名字
     * @param tag   标记
     */
    public BannerInfo(String url, String name, Object tag) {
        this.url = url;
        this.name = name;
        this.tag = tag;
    }
    
    /**
     * @param url     url
     * @param name    名字
     * @param tag      标记
     * @param liveIconId 直播图标
     */
    public BannerInfo(String url, String name, Object tag,int liveIconId) {
        this.url = url;
        this.name = name;
        this.tag = tag;
        this.liveIconId = liveIconId;
    }
    /**
     * Reuses the three-argument constructor, then adds the extra text; the argument order differs
     * from the (url, name, tag, liveIconId) overload, so check the types when calling.
     */
    public BannerInfo(String url, String name, String extra, Object tag) {
        this(url, name, tag);
        this.extra = extra;
    }

    /**
     * @param url     url
     * @param name    名字
     * @param nameIconId 名字图标id
     * @param tag      标记
     */
    public BannerInfo(String url, String name, int nameIconId, Object tag) {
        this.url = url;
        this.name = name;
        this.nameIconId = nameIconId;
        this.tag = tag;
    }

    /**
     * @param url url
     * @param tag
     */
    public BannerInfo(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }
    
    //幻灯片
    public void setLanternSlides(String url, String name, Object tag,int liveIconId) {
        // The list is created lazily and each call appends, without checking for duplicates;
        // calling twice with the same data yields two entries.
        if (lanternSlides == null)
            lanternSlides = new ArrayList<BannerInfo>();
        lanternSlides.add(new BannerInfo(url, name, tag,liveIconId));
    }

    public void setLanternSlides(String url, String name, Object tag) {
        if (lanternSlides == null)
            lanternSlides = new ArrayList<BannerInfo>();
        lanternSlides.add(new BannerInfo(url, name, tag));
    }

    public void setLanternSlides(String url, String name, String extra, Object tag) {
        if (lanternSlides == null)
            lanternSlides = new ArrayList<BannerInfo>();
        lanternSlides.add(new BannerInfo(url, name, extra, tag));
    }

    public void setLanternSlides(String url, String name, int nameIconId, Object tag) {
        if (lanternSlides == null)
            lanternSlides = new ArrayList<BannerInfo>();
        lanternSlides.add(new BannerInfo(url, name, nameIconId, tag));
    }

    public void setLanternSlides(String url, Object tag) {
        // Passes a null name, so BannerPagerAdapter.getPageTitle returns null for this slide and
        // BannerView.setTitle leaves the previous title, icon and live badge in place.
        setLanternSlides(url, null, tag);
    }

    /**
     * Returns the live list rather than a copy, so changes through it alter this object; null when
     * nothing was added.
     */
    public List<BannerInfo> getLanternSlides() {
        return lanternSlides;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameIconId() {
        return nameIconId;
    }

    public void setNameIconId(int nameIconId) {
        this.nameIconId = nameIconId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

	public int getLiveIconId() {
		return liveIconId;
	}

	public void setLiveIconId(int liveIconId) {
		this.liveIconId = liveIconId;
	}
    
}
