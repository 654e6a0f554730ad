/*
 * Describes one page: target id, names, JSON string and news type come from the constructor, and a
 * View and a position are set separately.
 */
package com.welmenia.goldpanda.entity;

import android.view.View;

public class IndexPageItem {

	private int targetId;
	private String name;
	private String enName;
	private String programJsonData;
	private int newsType;
    /**
     * Holds whatever View is passed in; the item never creates it.
     */
    private View page;
    /**
     * Starts at 0 under both constructors; only setPosition changes it.
     */
    private int position=0;
	/**
	 * Leaves every field at its default: null strings and View, zero ints.
	 */
	public IndexPageItem() {
		super();
	}
	/**
	 * Fills five fields; page stays null and position stays 0 until their setters run.
	 */
	public IndexPageItem(int targetId, String name, String enName,
			String programJsonData, int newsType) {
		super();
		this.targetId = targetId;
		this.name = name;
		this.enName = enName;
		this.programJsonData = programJsonData;
		this.newsType = newsType;
	}
	public int getTargetId() {
		return targetId;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
    public View getPage()
    {
        return page;
    }
    public void setPage(View page)
    {
        this.page = page;
    }
    public String getProgramJsonData()
    {
        return programJsonData;
    }
    public void setProgramJsonData(String programJsonData)
    {
        this.programJsonData = programJsonData;
    }
	public int getNewsType() {
		return newsType;
	}
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
