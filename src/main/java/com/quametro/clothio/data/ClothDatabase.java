/*
 * Opens the SQLite file through ORMLite, creates all five entity tables on a fresh install and
 * migrates older schemas on upgrade. The helper compares the stored schema version with
 * DB_VERSION: a new database goes to onCreate, and an older one goes to onUpgrade with the stored
 * version. Upgrading from version 1 or 2 also turns each sample's non-empty designer, shop and
 * storage text into rows of their own tables, linked back to the sample by id.
 */
package com.quametro.clothio.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class ClothDatabase extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "cloth.db";
	/**
	 * Raising this makes the helper call onUpgrade for databases stored at a lower version, and
	 * each new step needs its own case below.
	 */
	private static final int DB_VERSION = 5;

	public ClothDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		// An SQLException is only printed, so the tables listed after the failing one are not
		// created.
		try {
			TableUtils.createTable(connectionSource, Sample.class);
			TableUtils.createTable(connectionSource, Achievement.class);
			TableUtils.createTable(connectionSource, Shop.class);
			TableUtils.createTable(connectionSource, StoragePlace.class);
			TableUtils.createTable(connectionSource, Designer.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion,
			int newVersion) {

		// Versions 1 to 4 get the column additions first. Versions 1 and 2 then run the table
		// move, which reads the rows through Sample and so needs those columns.
		switch (oldVersion) {
		// Cases 1 to 4 fall through to one block; any other old version, such as 5, runs nothing.
		case 1:
		case 2:
		case 3:
		case 4:
			try {
				Dao<Sample, Long> sampleDao = DaoManager.createDao(source, Sample.class);
				// INTEGER DEFAULT 0 gives every existing row false for these new pattern flags of
				// Sample. If one ALTER throws, the later ones in this block are skipped.
				sampleDao.executeRaw("ALTER TABLE `samples` ADD COLUMN floral INTEGER DEFAULT 0;");
				sampleDao.executeRaw("ALTER TABLE `samples` ADD COLUMN geometric INTEGER DEFAULT 0;");
				sampleDao.executeRaw("ALTER TABLE `samples` ADD COLUMN abstractPattern INTEGER DEFAULT 0;");
				sampleDao.executeRaw("ALTER TABLE `samples` ADD COLUMN houndstooth INTEGER DEFAULT 0;");
				sampleDao.executeRaw("ALTER TABLE `samples` ADD COLUMN childish INTEGER DEFAULT 0;");
				sampleDao.executeRaw("ALTER TABLE `samples` ADD COLUMN patchwork INTEGER DEFAULT 0;");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			// Example: from version 4 the columns are added and the upgrade stops here; from
			// version 2 it goes on to the table move.
			if (oldVersion >= 3) {
				break;
			}
			// Create the tables that were supposed to exist since DB version 2 but were
			// never created, then move the text fields of each sample into them.
			try {
				TableUtils.createTable(connectionSource, Shop.class);
				TableUtils.createTable(connectionSource, StoragePlace.class);
				TableUtils.createTable(connectionSource, Designer.class);

				Dao<Sample, Long> sampleDao = DaoManager.createDao(source, Sample.class);
				Dao<Shop, Long> shopDao = DaoManager.createDao(source, Shop.class);
				Dao<StoragePlace, Long> storageDao = DaoManager.createDao(source, StoragePlace.class);
				Dao<Designer, Long> designerDao = DaoManager.createDao(source, Designer.class);

				// Get all samples
				for (Sample s : sampleDao.queryForAll()) {
					
					Designer d;
					Shop sh;
					StoragePlace st;
					
					String designerStr = s.getDesigner();
					String shopStr = s.getShop();
					String storageStr = s.getStorage();

					// Populate new "designers", "shops" and "storages" tables with their ids and
					// store those ids on each sample's corresponding fields.
					if (designerStr.length() > 0) {
						// Reuses the first row that already has this name, so samples with equal
						// designer text end up pointing at one Designer row.
						List<Designer> designers = designerDao.queryForEq("name", designerStr);
						if (designers.size() == 0) {
							d = new Designer();
							d.setName(designerStr);
							d.setCreationTime(System.currentTimeMillis());
							// The returned object carries the generated id, which setDesignerItem
							// then stores as the sample's foreign key.
							d = designerDao.createIfNotExists(d);
						} else {
							d = designers.get(0);
						}
						s.setDesignerItem(d);
					}
					if (shopStr.length() > 0) {
						List<Shop> shops = shopDao.queryForEq("name", shopStr);
						if (shops.size() == 0) {
							sh = new Shop();
							sh.setName(shopStr);
							sh.setCreationTime(System.currentTimeMillis());
							sh = shopDao.createIfNotExists(sh);
						} else {
							sh = shops.get(0);
						}
						s.setShopItem(sh);
					}
					if (storageStr.length() > 0) {
						List<StoragePlace> storages = storageDao.queryForEq("name", storageStr);
						if (storages.size() == 0) {
							st = new StoragePlace();
							st.setName(storageStr);
							st.setCreationTime(System.currentTimeMillis());
							st = storageDao.createIfNotExists(st);
						} else {
							st = storages.get(0);
						}
						s.setStorageItem(st);
					}
					// Writes the new foreign ids; the designer, shop and storage text columns keep
					// their values.
					sampleDao.update(s);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

}
