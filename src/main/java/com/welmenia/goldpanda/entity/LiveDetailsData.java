/*
 * Response entity whose only added field is the public string data.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

public class LiveDetailsData extends BaseResponseEntity {
	
	public String data;
	

}
