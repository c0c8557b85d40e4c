/*
 * Holds one process-wide helper for data_record.db at schema version 1; init builds it from the
 * application context on the first call and leaves an existing instance in place.
 */
package com.diag.pro.utils.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of saved diagnosis data records, opened once per process.
 */
public class DataManager extends SQLiteOpenHelper {
    public static DataManager instance;

    public DataManager(Context context) {
        super(context, "data_record.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created; AUTOINCREMENT assigns id, so the ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT, serial_no TEXT, name TEXT,"
                + " path TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
