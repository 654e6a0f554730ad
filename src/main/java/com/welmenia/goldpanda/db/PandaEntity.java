/*
 * A row of the panda_entity table that xUtils maps through these annotations: id is the id column,
 * key names the entry and jsonStr holds its JSON text.
 */
package com.welmenia.goldpanda.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 缓存记录: a JSON text kept under a key.
 */
@Table(name = "panda_entity")
public class PandaEntity {

	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "key")
	private String key;
	@Column(name = "jsonStr")
	private String jsonStr;

	public void setKey(String key) {
		this.key = key;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
}
