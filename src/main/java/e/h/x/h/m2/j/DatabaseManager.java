/*
 * Keeps one process-wide helper for the diagnose.db SQLite file and a greenDAO session over it.
 * Building the helper opens the writable database, which on a new file runs onCreate to make both
 * tables, then registers both DAOs in one session; getInstance calls init itself.
 */
package e.h.x.h.m2.j;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.x431pro.utils.db.CarDivisionDao;
import com.renvenix.x431pro.utils.db.SerialNumberDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import lib.core.pro.util.db.dao.DaoSession;

/**
 * The app's own database (greenDAO over SQLite): opened once per process by {@link #init}, its
 * tables reached through {@link #getDaoSession()}.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    public static final String DB_NAME = "diagnose.db";
    public static final int DB_VERSION = 1;

    private static DatabaseManager instance;

    private final DaoSession daoSession;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here, inside the constructor, makes SQLite run onCreate before the session
        // exists, so the DAOs never see missing tables.
        StandardDatabase db = new StandardDatabase(getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(CarDivisionDao.class, new DaoConfig(db, CarDivisionDao.class));
        configs.put(SerialNumberDao.class, new DaoConfig(db, SerialNumberDao.class));
        // Session scope makes greenDAO reuse one entity object per key for reads through this
        // session.
        daoSession = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context keeps the helper from holding an activity; contexts passed
            // on later calls are ignored.
            instance = new DatabaseManager(context.getApplicationContext());
        }
    }

    public static DatabaseManager getInstance(Context context) {
        init(context);
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CarDivisionDao.createTable(db, true);
        SerialNumberDao.createTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
