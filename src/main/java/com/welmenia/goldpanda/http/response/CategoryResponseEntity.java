/*
 * Response carrying the category list in programs, alongside the inherited status fields; programs
 * stays null until set.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.entity.CategoryItem;

import java.util.List;

public class CategoryResponseEntity extends BaseResponseEntity {

	private List<CategoryItem> programs;

	public List<CategoryItem> getPrograms() {
		return programs;
	}

	public void setPrograms(List<CategoryItem> programs) {
		this.programs = programs;
	}

}
