/*
 * Response holding a list of PandaQuestion under questions, with the inherited status fields. The
 * getter returns the stored reference.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaQuestion;

import java.util.List;

public class QuestionResponseEntity extends BaseResponseEntity {

	private List<PandaQuestion> questions;

	public List<PandaQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<PandaQuestion> questions) {
		this.questions = questions;
	}

}
