/*
 * Robolectric test of the serial number DAO on the app's database, reached through
 * DatabaseManager's session. It inserts two devices, reads them back in id order, looks up dealer
 * codes and counts by serial, and checks that a second row with a serial already stored is refused
 * by the database while the row count stays the same.
 */
package com.renvenix.x431pro.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;

/** The devices known on the tablet, stored in the app database's table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialNumberDaoTest {
    @Test
    public void devicesAreStoredAndEachSerialOnlyOnce() {
        SerialNumberDao dao = DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .getDaoSession().getSerialNumberDao();

        // With a null id the database assigns one, and insert returns it; the test uses it to
        // check that this row comes first in id order.
        long id = dao.insert(new AdasInfo(null, "985690000001", true, 1, "D-17"));
        // A serial with a quote is used so the lookups below must treat it as data; this two-value
        // form sets no dealer code.
        dao.insert(new AdasInfo(null, "98569'0000002", false));
        List<AdasInfo> all = dao.queryBuilder().orderAsc(SerialNumberDao.Properties.Id).list();
        assertEquals(2, all.size());
        assertEquals(id, (long) all.get(0).getId());
        assertTrue(all.get(0).isSelected());
        assertEquals("98569'0000002", all.get(1).getSerialNo());
        assertEquals("D-17", dao.queryDealerCode("985690000001"));
        // A device stored without a dealer code yields an empty string from queryDealerCode, not
        // null.
        assertEquals("", dao.queryDealerCode("98569'0000002"));
        assertEquals(0, dao.countBySerialNo("985690000003"));
        try {
            // The serial is already in the table, so the database constraint must throw before a
            // third row is counted.
            dao.insert(new AdasInfo(null, "985690000001", false));
            throw new AssertionError("a serial number is stored once");
        } catch (SQLiteConstraintException expected) {
            assertEquals(2, dao.count());
        }
    }
}
