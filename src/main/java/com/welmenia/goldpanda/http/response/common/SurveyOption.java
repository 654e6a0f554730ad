/*
 * Holds one survey question: id, title, type, the OptionValue with its rules and choices, and the
 * user's answer in commitValue.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问卷的一道题: optionValue 给出题型 (1 单选, 2 多选)、是否必填 (must_yn 为 "0" 时必填) 与选项;
 * commitValue 是用户的回答
 */
public class SurveyOption implements Serializable {

	/**
	 * Fixed so serialized questions, answers included, stay loadable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String optionId;
	private String optionTitle;
	private String optionType;
	private OptionValue optionValue;
	/**
	 * commitValue is a single String, stays null until an answer is set, and travels with the
	 * question when it is serialized.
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

	public OptionValue getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(OptionValue optionValue) {
		this.optionValue = optionValue;
	}

	public String getCommitValue() {
		return commitValue;
	}

	public void setCommitValue(String commitValue) {
		this.commitValue = commitValue;
	}

	public static class OptionValue implements Serializable {

		private static final long serialVersionUID = 1L;

		private String type;
		/**
		 * must_yn is text, so checking it means comparing strings, and a null value matches no
		 * setting.
		 */
		private String must_yn;
		/**
		 * The choice labels as Strings; null until set, so a caller must check before iterating.
		 */
		private ArrayList<String> options;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMust_yn() {
			return must_yn;
		}

		public void setMust_yn(String must_yn) {
			this.must_yn = must_yn;
		}

		public ArrayList<String> getOptions() {
			return options;
		}

		public void setOptions(ArrayList<String> options) {
			this.options = options;
		}
	}
}
