package com.renvenix.x431pro.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The devices known on the tablet, stored in their table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialNumberDaoTest {
    @Test
    public void devicesAreStoredAndEachSerialOnlyOnce() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SerialNumberDao.createTable(db, true);
        SerialNumberDao dao = new SerialNumberDao(new DaoConfig(new StandardDatabase(db), SerialNumberDao.class));

        long id = dao.insert(new SerialNumber(null, "985690000001", true));
        dao.insert(new SerialNumber(null, "98569'0000002", false));
        List<SerialNumber> all = dao.queryBuilder().orderAsc(SerialNumberDao.Properties.Id).list();
        assertEquals(2, all.size());
        assertEquals(id, (long) all.get(0).getId());
        assertTrue(all.get(0).isSelected());
        assertEquals("98569'0000002", all.get(1).getSerialNo());
        try {
            dao.insert(new SerialNumber(null, "985690000001", false));
            throw new AssertionError("a serial number is stored once");
        } catch (SQLiteConstraintException expected) {
            assertEquals(2, dao.count());
        }
    }
}
