package app.core.client.module.history.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.core.vehicle.info.VehicleInfo2;

import app.core.diag.module.history.model.DtcItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The diagnosis history: one row per diagnosed vehicle and device serial (history.db, table
 * vehicle_history), newest first. The history screens list the serials, the vehicles of a serial
 * and search them by VIN, plate or name. The fault codes of each vehicle are in table dtc_history,
 * their texts as bytes in the vehicle's character set.
 */
public class HistoryDataManager extends SQLiteOpenHelper {
    public static final String TABLE = "vehicle_history";
    public static final String DTC_TABLE = "dtc_history";
    public static final String[] COLUMNS = {"vehicle_id", "sn", "vin", "license_number", "car_name", "model", "year",
            "mileage", "engine", "menu_path", "diag_soft_version", "vehicle_soft_version", "char_set", "mark", "vehicle_uid",
            "time_stamp"};

    private static HistoryDataManager instance;

    private HistoryDataManager(Context context) {
        super(context.getApplicationContext(), "history.db", null, 1);
    }

    /** Opens the history at the start of the diagnose screen. */
    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized HistoryDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDataManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (");
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(COLUMNS[i]).append(i == COLUMNS.length - 1 ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        db.execSQL("CREATE TABLE " + DTC_TABLE + " (vehicle_id TEXT, dtc TEXT, description BLOB, status BLOB,"
                + " system_name BLOB, is_show_system INTEGER)");
    }

    /**
     * Keeps a finished diagnosis in the history as the history screens read it: the vehicle (device serial,
     * VIN, plate, make, model, year, mileage, engine, software package, menu path and software version) and
     * the fault codes of its systems, texts in UTF-8. Returns the vehicle's id, or null without a vehicle.
     */
    public String addDiagnosis(VehicleInfo2 vehicle, String menuPath, List<BasicSystemStatusBean> systems) {
        if (vehicle == null) {
            return null;
        }
        String vehicleId = java.util.UUID.randomUUID().toString();
        String[] values = {vehicleId, vehicle.getSerialNo(), vehicle.getVin(), vehicle.getPlate(), vehicle.getPackageId(),
                vehicle.getModel(), vehicle.getYear(), vehicle.getMileage(), vehicle.getEngine(), menuPath,
                vehicle.getSoftVersion(), "", "UTF-8", vehicle.getCar_series(), vehicle.getPackageId()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            row.put(COLUMNS[i], values[i] == null ? "" : values[i]);
        }
        row.put("time_stamp", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, row);
        for (int i = 0; systems != null && i < systems.size(); i++) {
            BasicSystemStatusBean system = systems.get(i);
            for (int j = 0; system.getSystemFaultCodeBean() != null && j < system.getSystemFaultCodeBean().size(); j++) {
                BasicFaultCodeBean code = system.getSystemFaultCodeBean().get(j);
                ContentValues dtc = new ContentValues();
                dtc.put("vehicle_id", vehicleId);
                dtc.put("dtc", code.getTitle());
                dtc.put("description", bytes(code.getContext()));
                dtc.put("status", bytes(code.getStatus()));
                dtc.put("system_name", bytes(system.getSystemName()));
                dtc.put("is_show_system", 1);
                db.insert(DTC_TABLE, null, dtc);
            }
        }
        return vehicleId;
    }

    private static byte[] bytes(String text) {
        return (text == null ? "" : text).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The fault codes recorded with a vehicle, their texts read in charSet (UTF-8 when unknown). */
    public List<DtcItem> queryDtcList(String vehicleId, String charSet) {
        java.nio.charset.Charset charset;
        try {
            charset = java.nio.charset.Charset.forName(charSet);
        } catch (IllegalArgumentException | NullPointerException e) {
            charset = java.nio.charset.StandardCharsets.UTF_8;
        }
        List<DtcItem> items = new ArrayList<DtcItem>();
        Cursor cursor = getReadableDatabase().query(DTC_TABLE,
                new String[]{"dtc", "description", "status", "system_name", "is_show_system"},
                "vehicle_id = ?", new String[]{vehicleId}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                items.add(new DtcItem(cursor.getString(0), text(cursor, 1, charset), text(cursor, 2, charset),
                        text(cursor, 3, charset), cursor.getInt(4)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private static String text(Cursor cursor, int column, java.nio.charset.Charset charset) {
        return cursor.isNull(column) ? "" : new String(cursor.getBlob(column), charset);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(DTC_TABLE, null, null);
        db.delete(TABLE, null, null);
    }

    /** How many vehicles each device serial (serialNo first when it has any) has in the history. */
    public HashMap<String, Integer> getRecordCountMap(String serialNo) {
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT sn, COUNT(*) FROM " + TABLE + " GROUP BY sn", null);
        try {
            while (cursor.moveToNext()) {
                counts.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        return counts;
    }

    /** The device serials in the history, serialNo (the device in use) first. */
    public List<String> getSerialNumbers(String serialNo) {
        List<String> serials = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT sn FROM " + TABLE + " ORDER BY sn", null);
        try {
            while (cursor.moveToNext()) {
                serials.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        if (serials.remove(serialNo)) {
            serials.add(0, serialNo);
        }
        return serials;
    }

    /**
     * The vehicles diagnosed with serial (all serials when it is empty); with newestOnly, one row
     * per VIN. currentSerial is the device in use and has no other effect.
     */
    public List<VehicleInfo> getVehicles(String serial, String currentSerial, boolean newestOnly) {
        String where = serial == null || serial.isEmpty() ? null : "sn = ?";
        String[] args = where == null ? null : new String[]{serial};
        return read(where, args, newestOnly);
    }

    /**
     * Removes the vehicle vehicleId and its fault codes from the history (clearing the history
     * calls it for each selected vehicle); true when the vehicle was there.
     */
    public boolean isAvailable(String vehicleId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(DTC_TABLE, "vehicle_id = ?", new String[]{vehicleId});
        return db.delete(TABLE, "vehicle_id = ?", new String[]{vehicleId}) > 0;
    }

    /**
     * The vehicles of serialNo matching key (VIN, plate or name; all when empty). Mode 1 searches,
     * mode 2 lists every vehicle of the serial; with newestOnly, one row per VIN.
     */
    public List<VehicleInfo> queryVehicles(String key, String serialNo, boolean newestOnly, int mode) {
        StringBuilder where = new StringBuilder("sn = ?");
        List<String> args = new ArrayList<String>();
        args.add(serialNo == null ? "" : serialNo);
        if (mode == 1 && key != null && !key.isEmpty()) {
            where.append(" AND (vin LIKE ? OR license_number LIKE ? OR car_name LIKE ?)");
            String like = "%" + key + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }
        return read(where.toString(), args.toArray(new String[0]), newestOnly);
    }

    public final List<VehicleInfo> read(String where, String[] args, boolean newestOnly) {
        List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
        List<String> seen = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "time_stamp DESC");
        try {
            while (cursor.moveToNext()) {
                VehicleInfo vehicle = new VehicleInfo();
                vehicle.vehicleId = cursor.getString(0);
                vehicle.sn = cursor.getString(1);
                vehicle.vin = cursor.getString(2);
                vehicle.licenseNumber = cursor.getString(3);
                vehicle.car_name = cursor.getString(4);
                vehicle.model = cursor.getString(5);
                vehicle.year = cursor.getString(6);
                vehicle.mileage = cursor.getString(7);
                vehicle.engine = cursor.getString(8);
                vehicle.menuPath = cursor.getString(9);
                vehicle.diagSoftVersion = cursor.getString(10);
                vehicle.vehicleSoftVersion = cursor.getString(11);
                vehicle.charSet = cursor.getString(12);
                vehicle.mark = cursor.getString(13);
                vehicle.vehicleUID = cursor.getString(14);
                vehicle.timeStamplong = cursor.getLong(15);
                vehicle.timeStamp = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                        .format(new java.util.Date(vehicle.timeStamplong));
                vehicle.numDTC = String.valueOf(DatabaseUtils.queryNumEntries(getReadableDatabase(), DTC_TABLE,
                        "vehicle_id = ?", new String[]{vehicle.vehicleId == null ? "" : vehicle.vehicleId}));
                if (newestOnly && vehicle.vin != null && seen.contains(vehicle.vin)) {
                    continue;
                }
                seen.add(vehicle.vin);
                vehicles.add(vehicle);
            }
        } finally {
            cursor.close();
        }
        return vehicles;
    }
}
