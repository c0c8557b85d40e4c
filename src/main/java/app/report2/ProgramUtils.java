package app.report2;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;

/** Keeps which device serial the diagnosis (and its programming functions) last started with. */
public class ProgramUtils {
    public static final String KEY_PROGRAM_SERIAL = "program_serial_no";

    public void recordSerial(String serial) {
        if (TextUtils.isEmpty(serial)) {
            return;
        }
        PreferenceHelper.getInstance(GDApplication.getAppContext()).putString(KEY_PROGRAM_SERIAL, serial);
    }
}
