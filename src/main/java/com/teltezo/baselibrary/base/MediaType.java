package com.teltezo.baselibrary.base;

/**
 * 多媒体数据类型的定义，用于获取多媒体数据的缓存目录或控制音视频的处理。
 */
public class MediaType {
    public static final int MT_TEXT = 0;    // 文本
    public static final int MT_VIDEO = 1;   // 视频
    public static final int MT_AUDIO = 2;   // 音频
    public static final int MT_IMAGE = 3;   // 图像
    /**
     * The values skip 4, so they cannot be treated as a contiguous range.
     */
    public static final int MT_PAGE  = 5;   // 页面媒体, Html格式
    public static final int MT_ANY = 0xEF;  // 该媒体类型不确定，需要在使用时从数据中获取
}
