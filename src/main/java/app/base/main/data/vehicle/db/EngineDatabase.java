package app.base.main.data.vehicle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.maintain.station.VehicleInfo2;
import app.maintain.station.VehicleRecord;

import java.util.Locale;

/**
 * The vehicles known by VIN (plate, package, make, model, year, engine data), kept in a SQLite
 * table so that a VIN read again later fills in what was learned before. Saving merges: only
 * values that are set replace the stored ones.
 */
public class EngineDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "vehicle";
    private static final String[] COLUMNS = {"vin", "plate", "package_id", "car_brand", "model", "diagnose_model", "year",
            "vender", "engine", "displacement", "cylinders", "camshaft", "trans", "remark_json"};
    private static EngineDatabase instance;

    private EngineDatabase(Context context) {
        super(context.getApplicationContext(), "engine.db", null, 1);
    }

    public static synchronized EngineDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new EngineDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (vin TEXT NOT NULL, data_collection INTEGER NOT NULL DEFAULT 0");
        for (int i = 1; i < COLUMNS.length; i++) {
            sql.append(", ").append(COLUMNS[i]).append(" TEXT");
        }
        sql.append(", PRIMARY KEY (vin, data_collection))");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A VIN is 17 characters of digits and capital letters without I, O and Q, which the VIN
     * alphabet leaves out because they read like 1 and 0.
     */
    public static boolean isValidVin(String vin) {
        return vin != null && vin.matches("[A-HJ-NPR-Z0-9]{17}");
    }

    /** The record of the VIN (saved outside data-collection mode), or null. */
    public VehicleRecord queryByVin(String vin) {
        return findByVin(vin, false, false);
    }

    /**
     * The record of the VIN saved in the given data-collection mode, or null. With validOnly set,
     * a text that is no valid VIN finds nothing.
     */
    public VehicleRecord findByVin(String vin, boolean validOnly, boolean dataCollection) {
        if (TextUtils.isEmpty(vin) || (validOnly && !isValidVin(vin.toUpperCase(Locale.ROOT)))) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "vin = ? AND data_collection = ?",
                new String[]{vin.toUpperCase(Locale.ROOT), dataCollection ? "1" : "0"}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            VehicleRecord record = new VehicleRecord();
            record.setVin(cursor.getString(0));
            record.setPlate(cursor.getString(1));
            record.setPackage_id(cursor.getString(2));
            record.setCar_brand(cursor.getString(3));
            record.setModel(cursor.getString(4));
            record.setDiagnose_model(cursor.getString(5));
            record.setYear(cursor.getString(6));
            record.setVender(cursor.getString(7));
            record.setEngine(cursor.getString(8));
            record.setDisplacement(cursor.getString(9));
            record.setCylinders(cursor.getString(10));
            record.setCamshaft(cursor.getString(11));
            record.setTrans(cursor.getString(12));
            record.setRemark_json(cursor.getString(13));
            record.setDataCollection(dataCollection);
            return record;
        } finally {
            cursor.close();
        }
    }

    /** Stores the vehicle under its VIN; values it leaves empty keep what was stored. A record without VIN is dropped. */
    public void save(VehicleInfo2 info) {
        if (info == null || TextUtils.isEmpty(info.getVin())) {
            return;
        }
        String[] values = {info.getVin().toUpperCase(Locale.ROOT), info.getPlate(), info.getPackage_id(), info.getCar_brand(),
                info.getModel(), info.getDiagnose_model(), info.getYear(), info.getVender(), info.getEngine(),
                info.getDisplacement(), info.getCylinders(), info.getCamshaft(), info.getTrans(), info.getRemark_json()};
        ContentValues set = new ContentValues();
        for (int i = 1; i < COLUMNS.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                set.put(COLUMNS[i], values[i]);
            }
        }
        String collection = info.isDataCollection() ? "1" : "0";
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int updated = set.size() == 0 ? 0
                    : db.update(TABLE, set, "vin = ? AND data_collection = ?", new String[]{values[0], collection});
            if (updated == 0 && findByVin(values[0], false, info.isDataCollection()) == null) {
                set.put("vin", values[0]);
                set.put("data_collection", info.isDataCollection() ? 1 : 0);
                db.insert(TABLE, null, set);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
