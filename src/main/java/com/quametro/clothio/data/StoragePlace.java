/*
 * Plain ORMLite entity for the storageplaces table, holding a name, a creation time and a
 * database-generated id.
 */
package com.quametro.clothio.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "storageplaces")
public class StoragePlace {
	@DatabaseField
	private long creationTime;
	@DatabaseField
	private String name;
	/**
	 * Stays null until ORMLite assigns the generated id on insert.
	 */
	@DatabaseField(generatedId = true)
	private Long _id = null;
	
	public long getCreationTime() {
		return creationTime;
	}
	public String getName() {
		return name;
	}
	public Long get_id() {
		return _id;
	}
	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	
	
}
