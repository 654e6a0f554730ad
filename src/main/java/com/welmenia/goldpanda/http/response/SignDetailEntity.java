/*
 * Holds the entries of an activity sign-up form as a list of OptionItem objects.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.entity.OptionItem;

import java.util.ArrayList;

/**
 * getSign: 活动报名表单的各项
 */
public class SignDetailEntity extends BaseResponseEntity {

	private ArrayList<OptionItem> option;

	public ArrayList<OptionItem> getOption() {
		return option;
	}

	public void setOption(ArrayList<OptionItem> option) {
		this.option = option;
	}
}
