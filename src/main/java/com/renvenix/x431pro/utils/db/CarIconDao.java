/*
 * Maps CarIcon entities to rows of CAR_ICON for greenDAO's AbstractDao. The ordinals in Properties
 * fix one column order, and createTable, both bindValues overloads and readEntity all follow it.
 * AbstractDao calls bindValues to write an entity and readEntity to load one. updateKeyAfterInsert
 * then writes the new row id back into the entity. findSoft is the one custom query: it looks up a
 * device's package, optionally in one language.
 */
package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import app.util2.db.CarIcon;
import lib.core.pro.util.db.dao.DaoSession;

/**
 * DAO for table "CAR_ICON": the vehicle software recorded for each device (entity CarIcon).
 */
public class CarIconDao extends AbstractDao<CarIcon, Long> {

    public static final String TABLENAME = "CAR_ICON";

    /** Columns in bind order: bind index is ordinal+1, cursor column offset+ordinal. */
    public static class Properties {
        /**
         * A null id means the entity has not been inserted (hasKey is false), so slot 1 is left
         * unbound and SQLite's AUTOINCREMENT assigns the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property SoftPackageId = new Property(2, String.class, "softPackageID", false, "SOFT_PACKAGE_ID");
        public final static Property LanId = new Property(3, String.class, "lanId", false, "LAN_ID");
        public final static Property VersionNo = new Property(4, String.class, "versionNo", false, "VERSION_NO");
        public final static Property SoftName = new Property(5, String.class, "softName", false, "SOFT_NAME");
        /**
         * Stored as INTEGER 1 or 0, because SQLite has no boolean type.
         */
        public final static Property Purchased = new Property(6, boolean.class, "purchased", false, "PURCHASED");
    }

    public CarIconDao(DaoConfig config) {
        super(config);
    }

    public CarIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CAR_ICON' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERIAL_NO' TEXT NOT NULL ," + // 1: serialNo
                "'SOFT_PACKAGE_ID' TEXT NOT NULL ," + // 2: softPackageID
                "'LAN_ID' TEXT," + // 3: lanId
                "'VERSION_NO' TEXT," + // 4: versionNo
                "'SOFT_NAME' TEXT," + // 5: softName
                "'PURCHASED' INTEGER NOT NULL );"); // 6: purchased
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CAR_ICON'");
    }

    /**
     * The record of a package on a device; with a language, the record in that language. Null
     * when there is none.
     */
    public CarIcon findSoft(String serialNo, String softPackageId, String lanId) {
        // A null or empty serial or package id returns null without touching the database.
        if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(softPackageId)) {
            return null;
        }
        QueryBuilder<CarIcon> query = queryBuilder().where(Properties.SerialNo.eq(serialNo),
                Properties.SoftPackageId.eq(softPackageId));
        // A null lanId adds no language filter, so a row in any language matches. An empty lanId
        // still filters and only matches LAN_ID ''.
        if (lanId != null) {
            query.where(Properties.LanId.eq(lanId));
        }
        // With no language filter a device can have several rows for one package. No order is set,
        // so which row is returned is not fixed.
        List<CarIcon> rows = query.limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CarIcon entity) {
        // Statements are reused between entities, so clearing matters. If the previous entity had
        // lanId "en" and this one has null, skipping slot 4 without clearing would store "en"
        // again instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both columns are NOT NULL, and bindString rejects a null value, so these getters must
        // not return null.
        stmt.bindString(2, entity.getSerialNo());
        stmt.bindString(3, entity.getSoftPackageID());
        // Slot 4+i maps lanId to 4, versionNo to 5 and softName to 6. Null entries stay unbound,
        // which stores NULL, so the array order must match the column order.
        String[] optional = {entity.getLanId(), entity.getVersionNo(), entity.getSoftName()};
        for (int i = 0; i < optional.length; i++) {
            if (optional[i] != null) {
                stmt.bindString(4 + i, optional[i]);
            }
        }
        stmt.bindLong(7, entity.isPurchased() ? 1L : 0L);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CarIcon entity) {
        // Same column mapping as the SQLiteStatement overload; change both together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSerialNo());
        stmt.bindString(3, entity.getSoftPackageID());
        String[] optional = {entity.getLanId(), entity.getVersionNo(), entity.getSoftName()};
        for (int i = 0; i < optional.length; i++) {
            if (optional[i] != null) {
                stmt.bindString(4 + i, optional[i]);
            }
        }
        stmt.bindLong(7, entity.isPurchased() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CarIcon readEntity(Cursor cursor, int offset) {
        CarIcon entity = new CarIcon();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CarIcon entity, int offset) {
        // Columns are read at offset plus ordinal because the cursor may carry other columns
        // before this table's.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.serialNo = cursor.getString(offset + 1);
        entity.softPackageID = cursor.getString(offset + 2);
        entity.lanId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.versionNo = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.softName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Reverses the 1/0 encoding that bindValues writes.
        entity.purchased = cursor.getShort(offset + 6) != 0;
    }

    @Override
    protected Long updateKeyAfterInsert(CarIcon entity, long rowId) {
        // Writing the id back lets later update and delete calls find the row, because hasKey and
        // getKey read this id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarIcon entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(CarIcon entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
