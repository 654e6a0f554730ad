package com.welmenia.goldpanda.http.response;

/**
 * 互动列表的分类 (InteractionBuilder 只用到其 InteractionData 类型)
 */
public class InteractionResponseEntity extends BaseResponseEntity {

	public static class InteractionData {
	}
}
