/*
 * Extends BaseResponseEntity with a total and a list of CommentDataList entries, each of which
 * also carries the fields it inherits from LiveCommentDataList.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

import java.util.ArrayList;

/**
 * getNewsComments: 评论总数与一页评论
 */
public class CommentData extends BaseResponseEntity {

	/**
	 * A primitive int, so it reads 0 when unset, while comments reads null.
	 */
	private int count;
	private ArrayList<CommentDataList> comments;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<CommentDataList> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentDataList> comments) {
		this.comments = comments;
	}
}
