/*
 * Holds the status fields shared by server responses: rs, rsMsg, code and social. Every response
 * entity in this package extends it and adds its own payload. It is Serializable, so subclasses
 * can be serialized as well.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;

public class BaseResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String rs;
	protected String rsMsg;
	protected String code;
	protected String social;

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	/**
	 * The accessor pair is named getRsMgs/setRsMgs while the field it reads and writes is rsMsg.
	 */
	public String getRsMgs() {
		return rsMsg;
	}

	public void setRsMgs(String rsMgs) {
		this.rsMsg = rsMgs;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSocial() {
		return social;
	}

	public void setSocial(String social) {
		this.social = social;
	}

}
