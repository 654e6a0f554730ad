/*
 * Mutable form item: optionId, optionTitle, optionType, optionValue and optionmust describe the
 * item, and commitValue holds the user's entry, so one object carries both the question and its
 * answer.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 报名表单的一项: optionType "0" 文字, "1" 数字, "2" 单选, "3" 多选 (optionValue 为逗号分隔的选项);
 * optionmust "0" 为必填; commitValue 是用户填写的值
 */
public class OptionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String optionId;
	private String optionTitle;
	private String optionType;
	/**
	 * Stored as a single string; this class does not split it into choices.
	 */
	private String optionValue;
	/**
	 * Stored as text, so a check must compare with equals("0") rather than ==; it is null when
	 * unset.
	 */
	private String optionmust;
	/**
	 * Null until the user's entry is set; every kind of value, numbers included, stays a string.
	 */
	private String commitValue;

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public String getOptionmust() {
		return optionmust;
	}

	public void setOptionmust(String optionmust) {
		this.optionmust = optionmust;
	}

	public String getCommitValue() {
		return commitValue;
	}

	public void setCommitValue(String commitValue) {
		this.commitValue = commitValue;
	}
}
