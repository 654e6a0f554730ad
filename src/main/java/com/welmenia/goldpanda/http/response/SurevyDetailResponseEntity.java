/*
 * Response describing a survey: Title, quesFormat, date and memberOnly are kept as raw strings,
 * and option holds the SurveyOption list. Getters return stored values without conversion, so any
 * parsing of date or memberOnly falls to the reader.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.SurveyOption;

import java.util.ArrayList;

public class SurevyDetailResponseEntity extends BaseResponseEntity {
	/**
	 * The field is capitalized as Title, while its accessors are getTitle and setTitle.
	 */
	private String Title;
	private String quesFormat;
	private String date;
	private String memberOnly;

	/**
	 * Stays null until setOption is called; the getter hands out the same ArrayList that was
	 * stored.
	 */
	private ArrayList<SurveyOption> option;

	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public String getQuesFormat() {
		return quesFormat;
	}
	public void setQuesFormat(String quesFormat) {
		this.quesFormat = quesFormat;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMemberOnly() {
		return memberOnly;
	}
	public void setMemberOnly(String memberOnly) {
		this.memberOnly = memberOnly;
	}
	public ArrayList<SurveyOption> getOption() {
		return option;
	}
	public void setOption(ArrayList<SurveyOption> option) {
		this.option = option;
	}



}
