/*
 * Holds just the docRef string with a getter and setter; it is null until set.
 */
package com.welmenia.goldpanda.entity;

/**
 * 直播详情的 data: docRef 是主持人发布内容列表的地址
 */
public class LiveDetailsDatas {

	private String docRef;

	public String getDocRef() {
		return docRef;
	}

	public void setDocRef(String docRef) {
		this.docRef = docRef;
	}
}
