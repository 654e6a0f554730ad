/*
 * Maps each content kind to a string key, a description and a numeric code, with lookups by key or
 * code that fall back to NULL.
 */
package com.teltezo.baselibrary.base;

public enum MediaItemType {
    NULL("null","不支持类型",100),
    ARTICLE("article","文章",101),
    ARTICLE_BIG_IMG("article","文章",10101),
    ARTICLE_THREE_IMG("article","文章",10102),
    VIDEO("video","视频",102),
    OLINK("olink","外链",106),
    LIVE("live","直播",107),
    SPECIAL("special","专题",109),
    ALBUM("album","专辑",110);

    private String type;
    private String description;
    private int typeCode;

    MediaItemType(String type, String description, int typeCode) {
        this.type = type;
        this.description = description;
        this.typeCode = typeCode;
    }

    /**
     * Scans in declaration order and returns the first match, so "article" always yields ARTICLE,
     * never ARTICLE_BIG_IMG or ARTICLE_THREE_IMG; a null or unknown key yields NULL.
     */
    public static MediaItemType find(String type){
        MediaItemType[] mediaItemType = values();
        for(MediaItemType item : mediaItemType){
            if(item.getType().equals(type))
                return item;
        }
        return NULL;
    }

    public static MediaItemType find(int typeCode){
        MediaItemType[] mediaItemType = values();
        for(MediaItemType item : mediaItemType){
            if(item.getTypeCode() == typeCode)
                return item;
        }
        return NULL;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
