/*
 * Response entity with a comment count and comment list, each set independently.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

import java.util.List;

public class LiveCommentData extends BaseResponseEntity {
	public int count;
	public List<LiveCommentDataList > comments;

	

}
