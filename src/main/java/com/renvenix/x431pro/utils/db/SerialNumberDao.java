package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import lib.core.pro.util.db.dao.DaoSession;

/**
 * DAO for table "SERIAL_NUMBER": the diagnostic devices known on this tablet.
 */
public class SerialNumberDao extends AbstractDao<SerialNumber, Long> {

    public static final String TABLENAME = "SERIAL_NUMBER";

    /** Columns in bind order: bind index is ordinal+1, cursor column offset+ordinal. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property IsSelected = new Property(2, boolean.class, "selected", false, "IS_SELECTED");
    }

    public SerialNumberDao(DaoConfig config) {
        super(config);
    }

    public SerialNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SERIAL_NUMBER' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERIAL_NO' TEXT NOT NULL UNIQUE ," + // 1: serialNo
                "'IS_SELECTED' INTEGER NOT NULL );"); // 2: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERIAL_NUMBER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SerialNumber entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSerialNo());
        stmt.bindLong(3, entity.isSelected() ? 1L : 0L);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SerialNumber entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSerialNo());
        stmt.bindLong(3, entity.isSelected() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SerialNumber readEntity(Cursor cursor, int offset) {
        return new SerialNumber(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected void readEntity(Cursor cursor, SerialNumber entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSerialNo(cursor.getString(offset + 1));
        entity.setSelected(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(SerialNumber entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SerialNumber entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(SerialNumber entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
