package app.diagnose.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.adas.model.DiagnoseReport;
import app.adas.model.SoftPackageList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The diagnosis reports kept on the device: each report is stored whole (as JSON) in a SQLite
 * table beside its type and repair type, and found again by type, repair type and the texts a
 * user filters by (VIN, make, model, customer, time).
 */
public class ReportFactory extends SQLiteOpenHelper {
    /** The report types of the diagnosis report lists (0 fault codes, 1 whole vehicle, 2 data streams and the special reports). */
    public static final List<Integer> REPORT_TYPES = Collections.unmodifiableList(Arrays.asList(0, 1, 2, 3, 4, 5, 11, 13));
    public static final List<Integer> ALL_TYPES = REPORT_TYPES;
    private static final String TABLE = "report";
    private static ReportFactory instance;

    private ReportFactory(Context context) {
        super(context.getApplicationContext(), "reports.db", null, 1);
    }

    static synchronized ReportFactory get(Context context) {
        if (instance == null) {
            instance = new ReportFactory(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, repair_type INTEGER,"
                + " time_millis INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a new report, or a report stored before (it has its id) again; returns its id (also set on
     * the report), or -1 when it could not be stored.
     */
    public static long saveReport(Context context, DiagnoseReport report) {
        if (report.getTimeMillis() == 0L) {
            report.setTimeMillis(System.currentTimeMillis());
        }
        if (report.getId() != null && get(context).getWritableDatabase().update(TABLE, values(report), "id = ?",
                new String[]{String.valueOf(report.getId())}) > 0) {
            return report.getId();
        }
        long id = get(context).getWritableDatabase().insert(TABLE, null, values(report));
        if (id != -1) {
            report.setId(id);
            updateReport(context, report);
        }
        return id;
    }

    public static long createReport(Context context, DiagnoseReport report) {
        return saveReport(context, report);
    }

    /** Writes the changed report over the stored one with its id. */
    public static void updateReport(Context context, DiagnoseReport report) {
        get(context).getWritableDatabase().update(TABLE, values(report), "id = ?", new String[]{String.valueOf(report.getId())});
    }

    public static void deleteReport(Context context, long id) {
        get(context).getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The report as the JSON text it is stored in. */
    public static String buildReportInfo(Context context, DiagnoseReport report) {
        return new Gson().toJson(report);
    }

    /**
     * The reports of the given types, newest first. Unless noFilter is set, repairType (-1 any)
     * must match and every non-empty filter text must occur, ignoring case, in the report's VIN,
     * make, model, customer or time.
     */
    public static List<DiagnoseReport> queryReports(Context context, List<Integer> types, int repairType, String filter1,
                                                    String filter2, String filter3, String filter4, boolean noFilter) {
        List<DiagnoseReport> result = new ArrayList<>();
        if (types == null || types.isEmpty()) {
            return result;
        }
        StringBuilder where = new StringBuilder("type IN (");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(types.get(i)));
        }
        where.append(")");
        if (!noFilter && repairType != -1) {
            where.append(" AND repair_type = ?");
            args.add(String.valueOf(repairType));
        }
        Gson gson = new Gson();
        Cursor cursor = get(context).getReadableDatabase().query(TABLE, new String[]{"id", "json"}, where.toString(),
                args.toArray(new String[0]), null, null, "time_millis DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                DiagnoseReport report = gson.fromJson(cursor.getString(1), DiagnoseReport.class);
                report.setId(cursor.getLong(0));
                if (noFilter || (matches(report, filter1) && matches(report, filter2) && matches(report, filter3)
                        && matches(report, filter4))) {
                    result.add(report);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static boolean matches(DiagnoseReport report, String filter) {
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        String key = filter.toLowerCase(Locale.ROOT);
        for (String value : new String[]{report.getStrCarVin(), report.getStrcarType(), report.getStrCarMode(),
                report.getStrCustomer(), report.getStrTime()}) {
            if (value != null && value.toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static ContentValues values(DiagnoseReport report) {
        // The report keeps its systems and codes in the form the report merge reads.
        if (report.getSystemStateBeanList() != null) {
            report.setDataStrJson(new Gson().toJson(SoftPackageList.fromSystems(report.getSystemStateBeanList())));
        }
        ContentValues values = new ContentValues();
        values.put("type", report.getType());
        values.put("repair_type", report.getRepairType());
        values.put("time_millis", report.getTimeMillis());
        values.put("json", new Gson().toJson(report));
        return values;
    }
}
