package com.quametro.clothio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.quametro.clothio.data.Achievement;
import com.quametro.clothio.data.Designer;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.data.Shop;
import com.quametro.clothio.data.StoragePlace;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class ClothDatabaseUpgradeTest extends ClothioTestCase {

    private static final String[] PATTERN_COLUMNS =
            {"floral", "geometric", "abstractPattern", "houndstooth", "childish", "patchwork"};

    /**
     * The app's database as an older version left it: the given tables, and samples without the
     * six pattern columns.
     */
    private SQLiteDatabase oldDatabase(int version, Class<?>... tables) throws Exception {
        File file = context().getDatabasePath("cloth.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        AndroidConnectionSource source = new AndroidConnectionSource(db);
        for (Class<?> table : tables) {
            TableUtils.createTable(source, table);
        }
        for (String column : PATTERN_COLUMNS) {
            db.execSQL("ALTER TABLE samples DROP COLUMN " + column);
        }
        db.setVersion(version);
        return db;
    }

    private void insert(SQLiteDatabase db, String name, String designer, String shop, String storage) {
        db.execSQL("INSERT INTO samples (name, designer, shop, storage, status, red) VALUES (?, ?, ?, ?, 1, 1)",
                new Object[]{name, designer, shop, storage});
    }

    private Sample named(List<Sample> samples, String name) {
        for (Sample sample : samples) {
            if (sample.getName().equals(name)) {
                return sample;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void fromVersions3And4AddsThePatternColumns() throws Exception {
        for (int version : new int[]{3, 4}) {
            SQLiteDatabase db = oldDatabase(version, Sample.class, Achievement.class, Shop.class,
                    StoragePlace.class, Designer.class);
            insert(db, "Old", "", "", "");
            db.close();

            Dao<Sample, Long> samples = dao(Sample.class);
            Sample old = samples.queryForAll().get(0);
            assertEquals("Old", old.getName());
            assertTrue(old.isRed());
            assertFalse(old.isFloral());
            assertFalse(old.isPatchwork());
            for (String column : PATTERN_COLUMNS) {
                assertEquals(0, samples.queryBuilder().where().eq(column, true).countOf());
            }
            closeDatabase();
            context().deleteDatabase("cloth.db");
        }
    }

    @Test
    public void fromVersion2MovesTextsIntoTheirTables() throws Exception {
        SQLiteDatabase db = oldDatabase(2, Sample.class, Achievement.class);
        insert(db, "A", "Ana", "Tela", "Box");
        insert(db, "B", "Ana", "", "");
        insert(db, "C", "Bob", "Tela", "");
        db.close();

        List<Sample> samples = dao(Sample.class).queryForAll();
        assertEquals(2, dao(Designer.class).countOf());
        assertEquals(1, dao(Shop.class).countOf());
        assertEquals(1, dao(StoragePlace.class).countOf());
        Sample a = named(samples, "A");
        Sample b = named(samples, "B");
        Sample c = named(samples, "C");
        assertEquals("Ana", dao(Designer.class).queryForId(a.getDesignerItem().get_id()).getName());
        assertEquals(a.getDesignerItem().get_id(), b.getDesignerItem().get_id());
        assertEquals("Bob", dao(Designer.class).queryForId(c.getDesignerItem().get_id()).getName());
        assertEquals(a.getShopItem().get_id(), c.getShopItem().get_id());
        assertNull(b.getShopItem());
        assertEquals("Box", dao(StoragePlace.class).queryForId(a.getStorageItem().get_id()).getName());
        assertFalse(a.isFloral());
    }
}
