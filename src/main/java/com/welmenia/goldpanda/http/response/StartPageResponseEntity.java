package com.welmenia.goldpanda.http.response;

/**
 * 启动页图片: startpage/list.json has the shape of a news list; the newsImage of its first item
 * holds the splash images, separated by ';'.
 */
public class StartPageResponseEntity extends SpecialNewsListResponseEntity {
	private static final long serialVersionUID = 1L;
}
