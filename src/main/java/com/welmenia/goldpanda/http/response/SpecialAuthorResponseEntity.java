/*
 * Response holding a list of PandaAuthor under authors, with the inherited status fields. The list
 * reference is stored and returned unchanged.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaAuthor;

import java.util.List;

public class SpecialAuthorResponseEntity extends BaseResponseEntity {

	private List<PandaAuthor> authors;

	public List<PandaAuthor> getAuthors() {
		return authors;
	}

	public void setAuthors(List<PandaAuthor> authors) {
		this.authors = authors;
	}

}
