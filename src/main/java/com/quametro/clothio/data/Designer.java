/*
 * Maps one row of the designers table through ORMLite: a generated id, a name and a creation time.
 * ClothDatabase's upgrade creates these rows from sample text, and Sample refers to one by id.
 */
package com.quametro.clothio.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "designers")
public class Designer {
	@DatabaseField(generatedId = true)
	private Long _id = null;

	@DatabaseField
	private long creationTime;
	
	@DatabaseField
	private String name;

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
