/*
 * Holds one process-wide helper for cache.db at schema version 1; init builds it from the
 * application context on the first call only and ignores later calls.
 */
package com.diag.pro.utils.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The key-value cache database, opened once per process.
 */
public class CacheDatabase extends SQLiteOpenHelper {
    public static CacheDatabase instance;

    public CacheDatabase(Context context) {
        super(context, "cache.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; key is the primary key, so the table
        // holds one row per key.
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, value TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
