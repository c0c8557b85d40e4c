package app.storage.vin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import app.maintain.station.VehicleInfo2;

/**
 * The vehicles found by VIN, kept on the device for when the model service can't be reached: one
 * record a VIN (and search mode), found again by the whole VIN or by the part that names the
 * model (the first eleven characters: maker, model, check digit, year and plant).
 */
public class VinDao extends SQLiteOpenHelper {
    public static final String DB_NAME = "vin_info.db";
    public static final int MODEL_PREFIX = 11;
    private static VinDao instance;
    private final Gson gson = new Gson();

    private VinDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized VinDao getInstance(Context context) {
        if (instance == null) {
            instance = new VinDao(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE vin_info (vin TEXT NOT NULL, model_prefix TEXT, data_collection INTEGER NOT NULL,"
                + " saved_at INTEGER, json TEXT, PRIMARY KEY (vin, data_collection))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS vin_info");
        onCreate(db);
    }

    /** Keeps the vehicle under its VIN, replacing what was kept for it before. */
    public synchronized void save(VehicleInfo2 vehicle) {
        String vin = vehicle.getVin();
        if (vin == null || vin.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("vin", vin.toUpperCase());
        values.put("model_prefix", prefix(vin));
        values.put("data_collection", vehicle.isDataCollection() ? 1 : 0);
        values.put("saved_at", System.currentTimeMillis());
        values.put("json", gson.toJson(vehicle));
        getWritableDatabase().insertWithOnConflict("vin_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The vehicle kept for vin, or with exact false the one kept last for a VIN of the same model;
     * null when there is none.
     */
    public synchronized VehicleInfo2 query(String vin, boolean exact, boolean dataCollection) {
        if (vin == null || vin.isEmpty()) {
            return null;
        }
        String column = exact ? "vin" : "model_prefix";
        String value = exact ? vin.toUpperCase() : prefix(vin);
        Cursor cursor = getReadableDatabase().query("vin_info", new String[]{"json"},
                column + " = ? AND data_collection = ?", new String[]{value, dataCollection ? "1" : "0"},
                null, null, "saved_at DESC", "1");
        try {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), VehicleInfo2.class) : null;
        } finally {
            cursor.close();
        }
    }

    static String prefix(String vin) {
        String upper = vin.toUpperCase();
        return upper.length() > MODEL_PREFIX ? upper.substring(0, MODEL_PREFIX) : upper;
    }
}
