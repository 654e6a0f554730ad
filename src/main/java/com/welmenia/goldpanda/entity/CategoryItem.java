/*
 * Holds one program entry: numeric id, sort key, English and local names, a raw JSON string, an
 * image string, a news type and three display flags. Its plain getters and setters store values as
 * given, without checks. The nested Channel class groups int constants, and nothing in this class
 * reads them.
 */
package com.welmenia.goldpanda.entity;

public class CategoryItem {

	private int programId;
	/**
	 * Sort key; if never set it stays 0, as programId does.
	 */
	private int sort;
	private String programEnName;
	private String programName;
	/**
	 * Stored as a plain string; this class never parses it.
	 */
	private String programJsonData;
	private String programImage;
	/**
	 * Capitalised field name, so setNewsType can assign it without this, because its parameter
	 * name differs only in case.
	 */
	private int NewsType;
	private boolean added = false; // 默认不添加到我的模块里面去

	private boolean iscity = false; // 有城市的默认也没有
	private boolean isedit = false;
	private boolean defcity = false;

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public String getProgramEnName() {
		return programEnName;
	}

	public void setProgramEnName(String programEnName) {
		this.programEnName = programEnName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getProgramJsonData() {
		return programJsonData;
	}

	public void setProgramJsonData(String programJsonData) {
		this.programJsonData = programJsonData;
	}

	public String getProgramImage() {
		return programImage;
	}

	public void setProgramImage(String programImage) {
		this.programImage = programImage;
	}

	public int getNewsType() {
		return NewsType;
	}

	public void setNewsType(int newsType) {
		NewsType = newsType;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isIscity() {
		return iscity;
	}

	public void setIscity(boolean iscity) {
		this.iscity = iscity;
	}

	public boolean isIsedit() {
		return isedit;
	}

	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}

	public boolean isDefcity() {
		return defcity;
	}

	public void setDefcity(boolean defcity) {
		this.defcity = defcity;
	}

	@Override
	public String toString() {
		return "CategoryItem [programId=" + programId + ", sort=" + sort
				+ ", programEnName=" + programEnName + ", programName="
				+ programName + ", programJsonData=" + programJsonData
				+ ", programImage=" + programImage + ", NewsType=" + NewsType
				+ ", added=" + added + "]";
	}

	/**
	 * Int codes: -1, then 100 to 105, then 201 to 204. The values leave gaps, so a range check
	 * from 100 to 204 would also accept unused values such as 150.
	 */
	public static final class Channel {
		public static final int C_HOME = -1;
		public static final int C_FOUCE = 100;
		public static final int NEWS_LIST = 101;
		public static final int C_ATLAS = 102;
		public static final int C_VIDEOS = 103;
		public static final int C_LIVE = 104;
		public static final int C_SPECIAL_ZT = 105;
		public static final int C_QUES = 201;
		public static final int C_INTERACT = 202;
		public static final int C_SPECIAL_ZL = 203;
		public static final int C_SUBSCRIBE = 204;
	}
}
