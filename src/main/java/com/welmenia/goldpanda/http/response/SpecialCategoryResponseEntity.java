/*
 * Holds the categories of column authors; each SpecialCategoryItem is also an xUtils table row
 * keyed by id.
 */
package com.welmenia.goldpanda.http.response;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * getcategaryAuthors: 专栏作者的分类
 */
public class SpecialCategoryResponseEntity extends BaseResponseEntity {

	private List<SpecialCategoryItem> categary;

	public List<SpecialCategoryItem> getCategary() {
		return categary;
	}

	public void setCategary(List<SpecialCategoryItem> categary) {
		this.categary = categary;
	}

	@Table(name = "SpecialCategoryItem")
	public static class SpecialCategoryItem {
		/**
		 * isId with autoGen false makes id the primary key without generating it, so it must be
		 * set before the row is saved.
		 */
		@Column(name = "id", isId = true, autoGen = false)
		private long id;
		@Column(name = "name")
		private String name;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
