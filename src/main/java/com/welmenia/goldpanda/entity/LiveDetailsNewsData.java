/*
 * Response entity with four public strings: time, compere name, content and pic.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

public class LiveDetailsNewsData extends BaseResponseEntity {
	
	public String time;
	public String compereName;
	public String content;
	public String pic;
	

}
