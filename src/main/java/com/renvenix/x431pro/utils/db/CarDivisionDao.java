/*
 * Maps CarDivision entities to the CAR_DIVISION table through greenDAO. It creates and drops the
 * table, binds entity fields to statement parameters, and reads cursor rows back into entities,
 * all in the column order fixed by Properties. insertOrUpdateDivisionInfo records a downloaded
 * division package for a serial number: it updates the rows that match or inserts a new one.
 * Column positions in createTable, both bindValues methods and readEntity must stay in step. Bind
 * parameters count from 1, while cursor columns count from the given offset, starting at 0.
 */
package com.renvenix.x431pro.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import app.log.Logger;
import app.core.main.module.system.model.DiagnoseSystemItem;
import lib.core.pro.util.db.CarDivision;
import lib.core.pro.util.db.dao.DaoSession;
import app.util2.PathUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CAR_DIVISION".
*/
public class CarDivisionDao extends AbstractDao<CarDivision, Long> {

    public static final String TABLENAME = "CAR_DIVISION";

    /**
     * Properties of entity CarDivision.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the column positions readEntity reads, relative to its offset; Id is
         * the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DivisionSoftPackageId = new Property(1, String.class, "divisionSoftPackageId", false, "DIVISION_SOFTPACKAGE_ID");
        public final static Property BaseSoftPackageId = new Property(2, String.class, "baseSoftPackageId", false, "BASE_SOFTPACKAGE_ID");
        public final static Property Maxversion = new Property(3, String.class, "maxversion", false, "MAXVERSION");
        public final static Property Versionlist = new Property(4, String.class, "versionlist", false, "VERSIONLIST");
        public final static Property IsDownload = new Property(5, Boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property VehiclePath = new Property(6, String.class, "vehiclePath", false, "VEHICLEPATH");
        public final static Property SerialNo = new Property(7, String.class, "serialNo", false, "SERIALNO");
    }


    public CarDivisionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two package-id columns are NOT NULL, matching the unconditional bindString calls
        // below; IS_DOWNLOAD stores the Boolean as an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'CAR_DIVISION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DIVISION_SOFTPACKAGE_ID' TEXT NOT NULL ," + // 1: divisionSoftPackageId
                "'BASE_SOFTPACKAGE_ID' TEXT NOT NULL ," + // 2: baseSoftPackageId
                "'MAXVERSION' TEXT," + // 3: maxversion
                "'VERSIONLIST' TEXT," + // 4: versionlist
                "'IS_DOWNLOAD' INTEGER," + // 5: isDownload
                "'VEHICLEPATH' TEXT," + // 6: vehiclePath
                "'SERIALNO' TEXT);"); // 7: serialNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CAR_DIVISION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, CarDivision entity) {
        // Clearing first matters when the statement is reused: a null field skips its bind, and
        // its parameter must read as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL, so AUTOINCREMENT assigns the key.
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDivisionSoftPackageId());
        stmt.bindString(3, entity.getBaseSoftPackageId());
 
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(4, maxversion);
        }
 
        String versionlist = entity.getVersionlist();
        if (versionlist != null) {
            stmt.bindString(5, versionlist);
        }
 
        Boolean isDownload = entity.getIsDownload();
        if (isDownload != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, isDownload ? 1L: 0L);
        }
 
        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(7, vehiclePath);
        }
 
        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            stmt.bindString(8, serialNo);
        }
    }

    /**
     * Same bindings for greenDAO's DatabaseStatement type; both overloads must change together
     * when columns change.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, CarDivision entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDivisionSoftPackageId());
        stmt.bindString(3, entity.getBaseSoftPackageId());
 
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(4, maxversion);
        }
 
        String versionlist = entity.getVersionlist();
        if (versionlist != null) {
            stmt.bindString(5, versionlist);
        }
 
        Boolean isDownload = entity.getIsDownload();
        if (isDownload != null) {
            stmt.bindLong(6, isDownload ? 1L: 0L);
        }
 
        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(7, vehiclePath);
        }
 
        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            stmt.bindString(8, serialNo);
        }
    }

    @Override
    public Long getKey(CarDivision entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarDivision entity) {
        // Unlike getKey, this reads the entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * 操作车系信息
     *
     * @param context
     * @param serialNo
     * @param diagnoseSystemItem
     */
    public void insertOrUpdateDivisionInfo(Context context, String serialNo, DiagnoseSystemItem diagnoseSystemItem) {
        Logger.debug("carol", "insertOrUpdateDivisionInfo enter, downloadSoftDto=" + diagnoseSystemItem + ",serialNo=" + serialNo);
        // An empty serial number or a null item leaves the table unchanged.
        if (TextUtils.isEmpty(serialNo) || diagnoseSystemItem == null) {
            Logger.debug("carol", "insertOrUpdateDivisionInfo exit");
            return;
        }

        QueryBuilder<CarDivision> queryBuilder = queryBuilder();
        // A row matches only when its division id, base id and serial number all equal the given
        // values. For example, item ids A and B with serial S select only rows holding (A, B, S).
        queryBuilder.where(Properties.DivisionSoftPackageId.eq(diagnoseSystemItem.getSoftPackageId()), Properties.BaseSoftPackageId.eq(diagnoseSystemItem.getBaseSoftPackageId()), Properties.SerialNo.eq(serialNo));
        List<CarDivision> queryList = queryBuilder.list();
        Logger.debug("carol", "queryList=" + queryList);
        if (queryList != null && !queryList.isEmpty()) {
            for (CarDivision item : queryList) {
                // The three match fields are written back with the values they already hold; the
                // real changes are the download flag, both version fields and the vehicle path.
                item.setSerialNo(serialNo);
                item.setDivisionSoftPackageId(diagnoseSystemItem.getSoftPackageId());
                item.setBaseSoftPackageId(diagnoseSystemItem.getBaseSoftPackageId());
                item.setIsDownload(true);
                // Max version and version list both receive the item's single version; for
                // example, a version of "10.5" sets both to "10.5".
                item.setMaxversion(diagnoseSystemItem.getVersion());
                item.setVersionlist(diagnoseSystemItem.getVersion());
                // The path depends only on the serial number and base package id, so every matched
                // row gets the same path.
                String vehiclePath = PathUtils.getVehiclePath(context, serialNo, diagnoseSystemItem.getBaseSoftPackageId());
                item.setVehiclePath(vehiclePath);
            }
            Logger.debug("carol", "updateInTx begin");
            // Writes all the rows in one transaction; each row keeps its existing primary key, so
            // its stored row is replaced.
            insertOrReplaceInTx(queryList);
            Logger.debug("carol", "updateInTx end");
        } else {
            CarDivision carDivision = new CarDivision();
            carDivision.setSerialNo(serialNo);
            carDivision.setDivisionSoftPackageId(diagnoseSystemItem.getSoftPackageId());
            carDivision.setBaseSoftPackageId(diagnoseSystemItem.getBaseSoftPackageId());
            carDivision.setIsDownload(true);
            carDivision.setMaxversion(diagnoseSystemItem.getVersion());
            carDivision.setVersionlist(diagnoseSystemItem.getVersion());
            String vehiclePath = PathUtils.getVehiclePath(context, serialNo, diagnoseSystemItem.getBaseSoftPackageId());
            carDivision.setVehiclePath(vehiclePath);
            Logger.debug("carol", "carDivision=" + carDivision);

            // The id is still null here, so the database assigns it on insert.
            insert(carDivision);
        }
        Logger.debug("carol", "insertOrUpdateDivisionInfo exit");
    }
    
    /** @inheritdoc */
    @Override
    public CarDivision readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+7, so a row can start partway along a wider
        // cursor. The two package ids are read without a null check because their columns are NOT
        // NULL.
        CarDivision entity = new CarDivision( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // divisionSoftPackageId
            cursor.getString(offset + 2), // baseSoftPackageId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // maxversion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // versionlist
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDownload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vehiclePath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // serialNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarDivision entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDivisionSoftPackageId(cursor.getString(offset + 1));
        entity.setBaseSoftPackageId(cursor.getString(offset + 2));
        entity.setMaxversion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionlist(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDownload(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setVehiclePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSerialNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(CarDivision entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
