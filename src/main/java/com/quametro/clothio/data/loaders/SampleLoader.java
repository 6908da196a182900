/*
 * Loads, on a background thread, a cursor over every sample whose status is not deleted, newest
 * first. The list of checks can narrow the result further. The query runs through an ORMLite DAO
 * built on the shared database helper. The loader delivers the raw Android cursor that sits under
 * the ORMLite iterator.
 */
package com.quametro.clothio.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quametro.clothio.data.ClothDatabase;
import com.quametro.clothio.data.Sample;

import java.sql.SQLException;
import java.util.ArrayList;

public class SampleLoader extends AsyncTaskLoader<Cursor> {
	/**
	 * Bundle key under which a list of column names is handed to the second constructor.
	 */
	public static final String BUNDLE_CHECKS = "bundle_checks";
	/**
	 * Column names, each ANDed into the query as equal to true; an empty list adds no extra
	 * condition.
	 */
	private ArrayList<String> checks;

	public SampleLoader(Context context) {
		super(context);
		checks = new ArrayList<String>();
	}

	public SampleLoader(Context context, ArrayList<String> checks) {
		super(context);
		this.checks = checks;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor c = null;
		ClothDatabase db = OpenHelperManager.getHelper(getContext(),
				ClothDatabase.class);
		AndroidConnectionSource connectionSource = new AndroidConnectionSource(
				db);
		
		Dao<Sample, Integer> sampleDao=null;

		try {
			sampleDao = DaoManager.createDao(connectionSource, Sample.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			QueryBuilder<Sample, Integer> queryBuilder = sampleDao
					.queryBuilder();
			Where<Sample, Integer> where = queryBuilder.where();
			// Skip removed samples
			where.ne("status", Sample.STATUS_DELETED);
			for (String check : checks) {
				where.and().eq(check, true);
			}
			queryBuilder.setWhere(where);
			// Passing false sorts descending, so the newest creationTime comes first.
			queryBuilder.orderBy("creationTime", false);
			CloseableIterator<Sample> iterator = sampleDao.iterator(queryBuilder
					.prepare());
			AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
			c = results.getRawCursor();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return c;
	}
}
