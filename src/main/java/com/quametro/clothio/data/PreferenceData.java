/*
 * Lazily builds one shared wrapper over the default shared preferences, using the Context only on
 * the first call. getMeasureUnit returns cm when the key is unset.
 */
package com.quametro.clothio.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
	private static PreferenceData instance = null;
	private SharedPreferences prefs;

	public static PreferenceData getInstance(Context ctx) {
		if (instance == null) {
			instance = new PreferenceData();
			instance.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		}

		return instance;
	}

	public String getMeasureUnit() {
		return prefs.getString("measure_unit_preference", "cm");
	}
}
