/*
 * Stores diagnose data records in the SQLite table records and builds the folder paths for their
 * data files. Each record is one row, with its condition values packed into a JSON text column.
 * saveRecord flattens a DiagnoseRecord into a row, and query uses read to return at most
 * MAX_RECORDS rows of one package and function, newest first. queryRecords and queryConditions
 * filter that list in memory, and the table's unique key makes a second save of the same record
 * replace the first.
 */
package com.app.diagnose.business.condition;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.PathUtils;

/**
 * The diagnose data records kept on this device (database "condition_records.db"), with their
 * condition values, and the folders that hold their data files. A record is one per software,
 * function, creation time and data; saving it again replaces it.
 */
public class RecordStore extends SQLiteOpenHelper {
    public static final String TABLE = "records";
    /** Records a query returns at most. */
    public static final int MAX_RECORDS = 100;
    private static RecordStore instance;

    public RecordStore(Context context) {
        super(context, "condition_records.db", null, 1);
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared helper does not retain the caller's
            // short-lived context.
            instance = new RecordStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, package_id TEXT, "
                + "function_type TEXT, data_type TEXT, data_info TEXT, create_time TEXT, remark TEXT, "
                + "serial_number TEXT, vin TEXT, brand TEXT, model TEXT, year TEXT, upload INTEGER, "
                + "conditions TEXT, UNIQUE (package_id, function_type, create_time, data_info) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Folder of the records of a software: the data files in "file" below it. */
    public static String getRecordDir(String packageId, boolean isFile) {
        // For package "P1" with isFile true, this gives the data path followed by
        // condition_record/P1/file; getDataPath's result is joined with no separator added.
        String dir = PathUtils.getDataPath() + "condition_record" + File.separator + packageId;
        return isFile ? dir + File.separator + "file" : dir;
    }

    /** The folder a new data file of the software is saved in (the same as getRecordDir). */
    public static String saveTimeMil(String packageId, boolean isFile) {
        return getRecordDir(packageId, isFile);
    }

    public void saveRecord(DiagnoseRecord record) {
        ContentValues values = new ContentValues();
        values.put("package_id", record.package_id);
        values.put("function_type", record.function_type);
        values.put("data_type", record.data_type);
        values.put("data_info", record.data_info);
        values.put("create_time", record.create_time);
        values.put("remark", record.remark);
        values.put("serial_number", record.serial_number);
        values.put("vin", record.vin);
        values.put("brand", record.brand);
        values.put("model", record.model);
        values.put("year", record.year);
        values.put("upload", record.upload ? 1 : 0);
        // Conditions are saved as one JSON object keyed by the decimal sn, so {3: "ABC"} becomes
        // {"3":"ABC"}; a null map stores {}.
        JSONObject conditions = new JSONObject();
        if (record.conditions != null) {
            try {
                for (Integer sn : record.conditions.keySet()) {
                    conditions.put(String.valueOf(sn), record.conditions.get(sn));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        values.put("conditions", conditions.toString());
        // A plain insert; replacing an earlier copy is left to the table's unique constraint.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** The values of condition sn that hold text in the records of the software and function, newest first, each once. */
    public ArrayList<String> queryRecords(String packageId, int functionType, int sn, String text) {
        ArrayList<String> values = new ArrayList<>();
        // Only the MAX_RECORDS newest records are searched, so values held only by older records
        // are not offered.
        for (DiagnoseRecord record : query(packageId, functionType)) {
            String value = record.getConditionInfo(sn);
            // Empty values are skipped, text matches case-sensitively anywhere in a value, and
            // only the first (newest) occurrence is kept. For example, values A12, B7, A12 with
            // text "A" give [A12].
            if (!TextUtils.isEmpty(value) && (TextUtils.isEmpty(text) || value.contains(text)) && !values.contains(value)) {
                values.add(value);
            }
        }
        return values;
    }

    /** The records of the software and function that hold every condition's value, newest first. */
    public ArrayList<DiagnoseRecord> queryConditions(String packageId, int functionType, List<ConditionItem> conditions) {
        ArrayList<DiagnoseRecord> found = new ArrayList<>();
        for (DiagnoseRecord record : query(packageId, functionType)) {
            boolean fits = true;
            if (conditions != null) {
                for (ConditionItem condition : conditions) {
                    // A condition with an empty value is ignored. A missing condition reads as "",
                    // so it fails any non-empty required value; for example, a required {5: "X"}
                    // rejects a record that has no sn 5.
                    if (!TextUtils.isEmpty(condition.getDefaultValue())
                            && !condition.getDefaultValue().equals(record.getConditionInfo(condition.getConditionCode()))) {
                        fits = false;
                        break;
                    }
                }
            }
            if (fits) {
                found.add(record);
            }
        }
        return found;
    }

    public final ArrayList<DiagnoseRecord> query(String packageId, int functionType) {
        ArrayList<DiagnoseRecord> records = new ArrayList<>();
        // The CAST sorts create_time as a number, so "1000" comes before "900", though text order
        // would put "900" first. Both ids are compared as text: functionType 3 matches only a
        // stored "3", and a null packageId becomes the string "null".
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE
                        + " WHERE package_id = ? AND function_type = ? ORDER BY CAST(create_time AS INTEGER) DESC LIMIT ?",
                new String[]{String.valueOf(packageId), String.valueOf(functionType), String.valueOf(MAX_RECORDS)});
        try {
            while (cursor.moveToNext()) {
                records.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public static DiagnoseRecord read(Cursor cursor) {
        DiagnoseRecord record = new DiagnoseRecord();
        // Columns are looked up by name, so the SELECT * column order does not matter; a missing
        // column throws.
        record.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        record.package_id = cursor.getString(cursor.getColumnIndexOrThrow("package_id"));
        record.function_type = cursor.getString(cursor.getColumnIndexOrThrow("function_type"));
        record.data_type = cursor.getString(cursor.getColumnIndexOrThrow("data_type"));
        record.data_info = cursor.getString(cursor.getColumnIndexOrThrow("data_info"));
        record.create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
        record.remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
        record.serial_number = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
        record.vin = cursor.getString(cursor.getColumnIndexOrThrow("vin"));
        record.brand = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
        record.model = cursor.getString(cursor.getColumnIndexOrThrow("model"));
        record.year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
        record.upload = cursor.getInt(cursor.getColumnIndexOrThrow("upload")) == 1;
        // Data type 2 is a file, whose data_info is the file's name in the record folder.
        record.cmdFile = "2".equals(record.data_type);
        record.enable = true;
        try {
            JSONObject conditions = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("conditions")));
            Iterator<String> keys = conditions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // saveRecord wrote the keys as decimal sn, so parseInt restores the map; a
                // non-numeric key would throw NumberFormatException.
                record.setConditionInfo(Integer.parseInt(key), conditions.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return record;
    }
}
