/*
 * Plain holder for one body node: the type code decides whether src or text is the field that
 * matters. The one-argument constructor sets only the type.
 */
package com.welmenia.goldpanda.entity;

/**
 * 文章正文的一个节点: 0 视频, 1 音频, 2 图片 (src), 3 文字, 4/5/6 左/中/右对齐的文字 (text)
 */
public class HtmlNodeItem {

	private int type;
	private String src;
	private String text;

	public HtmlNodeItem() {
	}

	public HtmlNodeItem(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
