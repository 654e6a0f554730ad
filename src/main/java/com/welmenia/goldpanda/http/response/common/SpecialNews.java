/*
 * Holds the fields of one news item in a special topic: ids, titles, links, image, abstract,
 * publish time and channel. It is a plain mutable holder with no validation. Each setter stores
 * its argument as given, and each getter returns what was last stored.
 */
package com.welmenia.goldpanda.http.response.common;

/**
 * SpecialNews 封装 专题新闻实体类
 */
public class SpecialNews {
    private String newsid;         //新闻ID
    private String newsTitle;          //新闻标题
    private String newsTopTitle;          //新闻首标题
    private String newsSubTitle;          //新闻副标题
    private String newsUrl;          //新闻链接
    private String newsImageName;          //新闻图片名称
    private String newsImage;          //新闻图片
    /**
     * The field is capitalised because the lowercase word abstract is reserved in Java. The
     * accessors getAbstract/setAbstract still give the bean property the name abstract.
     */
    private String Abstract;          //新闻摘要
    /**
     * The publish time is kept as text, so no format is parsed or checked here.
     */
    private String pubTime;          //新闻发布时间
    private String channelId;          //新闻频道ID
    private String channelUrl;          //新闻频道URL
    /**
     * This is the only field with an explicit start value. An item whose count is never set
     * reports 0 comments rather than failing.
     */
    private int Commontcount = 0;     //新闻评论数量

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTopTitle() {
        return newsTopTitle;
    }

    public void setNewsTopTitle(String newsTopTitle) {
        this.newsTopTitle = newsTopTitle;
    }

    public String getNewsSubTitle() {
        return newsSubTitle;
    }

    public void setNewsSubTitle(String newsSubTitle) {
        this.newsSubTitle = newsSubTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsImageName() {
        return newsImageName;
    }

    public void setNewsImageName(String newsImageName) {
        this.newsImageName = newsImageName;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getAbstract() {
        return Abstract;
    }

    /**
     * The parameter cannot be named abstract because that word is reserved, so the assignment
     * needs no this prefix.
     */
    public void setAbstract(String anAbstract) {
        Abstract = anAbstract;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public int getCommontcount() {
        return Commontcount;
    }

    /**
     * Any int is stored as given, including negative values, because nothing here checks the
     * range.
     */
    public void setCommontcount(int commontcount) {
        Commontcount = commontcount;
    }
}
