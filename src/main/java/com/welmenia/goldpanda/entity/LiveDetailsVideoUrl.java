/*
 * Plain holder of five public strings; times and status are untyped text.
 */
package com.welmenia.goldpanda.entity;

public class LiveDetailsVideoUrl {
	
	public String VedioUrl;
	public String Status;
	public String StartTime;
	public String EndTime;
	public String Member;
	

}
