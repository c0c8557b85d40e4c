/*
 * Maps AdasInfo entities to rows of SERIAL_NUMBER for greenDAO's AbstractDao, using one column
 * order for the table, the bindings and the reads. SERIAL_NO is UNIQUE, so each serial number has
 * at most one row, and countBySerialNo and queryDealerCode both rely on that. readEntity builds a
 * new AdasInfo through its constructor, while its in-place overload fills an entity that is
 * already held. Inserts get their key back through updateKeyAfterInsert.
 */
package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import e.h.x.h.m2.AdasInfo;

import lib.core.pro.util.db.dao.DaoSession;

/**
 * DAO for table "SERIAL_NUMBER": the diagnostic devices known on this tablet (entity AdasInfo).
 */
public class SerialNumberDao extends AbstractDao<AdasInfo, Long> {

    public static final String TABLENAME = "SERIAL_NUMBER";

    /** Columns in bind order: bind index is ordinal+1, cursor column offset+ordinal. */
    public static class Properties {
        /**
         * A null id leaves slot 1 unbound on insert, and SQLite's AUTOINCREMENT then assigns the
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        /**
         * Stored as INTEGER 1 or 0.
         */
        public final static Property IsSelected = new Property(2, boolean.class, "selected", false, "IS_SELECTED");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property DealerCode = new Property(4, String.class, "dealerCode", false, "DEALER_CODE");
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
        // With UNIQUE on SERIAL_NO, inserting a serial that already exists fails with a constraint
        // error instead of adding a second row.
        db.execSQL("CREATE TABLE " + constraint + "'SERIAL_NUMBER' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERIAL_NO' TEXT NOT NULL UNIQUE ," + // 1: serialNo
                "'IS_SELECTED' INTEGER NOT NULL ," + // 2: selected
                "'STATUS' INTEGER NOT NULL ," + // 3: status
                "'DEALER_CODE' TEXT );"); // 4: dealerCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERIAL_NUMBER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdasInfo entity) {
        // DEALER_CODE is the only optional slot. Clearing keeps a dealer code bound for the
        // previous entity from being written for one whose code is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SERIAL_NO is NOT NULL, and bindString rejects null, so every entity needs a serial
        // number.
        stmt.bindString(2, entity.getSerialNo());
        stmt.bindLong(3, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(4, entity.getStatus());
        String dealerCode = entity.getDealerCode();
        if (dealerCode != null) {
            stmt.bindString(5, dealerCode);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AdasInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSerialNo());
        stmt.bindLong(3, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(4, entity.getStatus());
        String dealerCode = entity.getDealerCode();
        if (dealerCode != null) {
            stmt.bindString(5, dealerCode);
        }
    }

    /** How many rows hold this serial number (0 or 1). */
    public long countBySerialNo(String serialNo) {
        return queryBuilder().where(Properties.SerialNo.eq(serialNo)).count();
    }

    /** The dealer code stored for this serial number, or "" when there is none. */
    public String queryDealerCode(String serialNo) {
        // unique() returns null when there is no row and fails when there is more than one, which
        // the UNIQUE column prevents.
        AdasInfo info = queryBuilder().where(Properties.SerialNo.eq(serialNo)).unique();
        // A missing row and a stored null both give "", so a caller cannot tell an unknown serial
        // from one that has no dealer code.
        return info == null || info.getDealerCode() == null ? "" : info.getDealerCode();
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected AdasInfo readEntity(Cursor cursor, int offset) {
        // The argument order follows the columns: id, serial number, selected flag, status, dealer
        // code. Only the id and dealer code can come back null.
        return new AdasInfo(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getShort(offset + 2) != 0, cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, AdasInfo entity, int offset) {
        // The in-place form reloads an entity already held without creating a new object.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSerialNo(cursor.getString(offset + 1));
        entity.setSelected(cursor.getShort(offset + 2) != 0);
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setDealerCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AdasInfo entity, long rowId) {
        // After the insert the entity carries its row id, so it can then be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AdasInfo entity) {
        // A null entity gives a null key.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(AdasInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao write changed fields of a loaded entity back with an update.
        return true;
    }
}
