/*
 * Maps one row of the achievements table through ORMLite. Each row holds a numeric achievement
 * code, a foreign link to a sample and a creation time, and a nested class groups the numeric
 * codes as constants. setWhich accepts any int, not only these constants.
 */
package com.quametro.clothio.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "achievements")
public class Achievement {
	/**
	 * Null until ORMLite inserts the row and writes the generated key back.
	 */
	@DatabaseField(generatedId = true)
	private Long _id = null;

	@DatabaseField
	private int which;

	/**
	 * Stored as the sample's id; after a plain ORMLite query only that id is filled in and the
	 * other Sample fields stay unset.
	 */
	@DatabaseField(foreign = true)
	private Sample affectedSample;

	@DatabaseField
	private long creationTime;

	public Sample getAffectedSample() {
		return affectedSample;
	}
	
	public long getCreationTime() {
		return creationTime;
	}
	
	public int getWhich() {
		return which;
	}
	
	public Long get_id() {
		return _id;
	}
	
	public void setAffectedSample(Sample affectedSample) {
		this.affectedSample = affectedSample;
	}
	
	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}
	
	public void setWhich(int which) {
		this.which = which;
	}
	
	public void set_id(Long _id) {
		this._id = _id;
	}

	/**
	 * Each group shares a hundreds digit and counts up within it: CLOTH_OWNS_20 is 202, the second
	 * stock code. The ranges run 101-108, 201-205, 301-306, 401-406 and 501-504.
	 */
	public class AchievementType {

		// Input achievements
		public static final int CLOTH_1			= 101;
		public static final int CLOTH_10		= 102;
		public static final int CLOTH_25		= 103;
		public static final int CLOTH_50		= 104;
		public static final int CLOTH_100		= 105;
		public static final int CLOTH_200		= 106;
		public static final int CLOTH_500		= 107;
		public static final int CLOTH_1000		= 108;

		// Stock achievements
		public static final int CLOTH_OWNS_1	= 201;
		public static final int CLOTH_OWNS_20	= 202;
		public static final int CLOTH_OWNS_100	= 203;
		public static final int CLOTH_OWNS_500	= 204;
		public static final int CLOTH_OWNS_1000	= 205;

		// Draft achievements
		public static final int DRAFT_1			= 301;
		public static final int DRAFT_10		= 302;
		public static final int DRAFT_25		= 303;
		public static final int DRAFT_50		= 304;
		public static final int DRAFT_100		= 305;
		public static final int DRAFT_SYM_50	= 306;

		// Miscellaneous achievements
		public static final int CLOTH_DELETED	= 401;
		public static final int CLOTH_EDITED	= 402;
		public static final int CLOTH_REPLACED	= 403;
		public static final int CLOTH_EXHAUSTED	= 404;
		public static final int CLOTH_NOT_OWNS	= 405;
		public static final int CLOTH_SEARCH_4 = 406;

		// Miscellaneous data achievements
		public static final int ALL_COLORS = 501;
		public static final int ALL_COLORS_SYM	= 502;
		public static final int ALL_PATTERNS	= 503;
		public static final int ALL_MATERIALS	= 504;
	}

}
