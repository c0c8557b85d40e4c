package com.renvenix.x431pro.module.MidaLix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.FloatingButtonUtil;

/**
 * The MidaLix repair screen for the fault codes of a diagnosis: it shows the codes and the VIN
 * they came from, and while it is open (MidaLix mode) the floating button leads back to the
 * diagnosis.
 */
public class MidaLixActivity extends Activity {
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_VIN = "vin";
    public static final String EXTRA_LAST_ACTIVITY = "last_activity";

    public boolean midaLixMode = false;

    /** Opens the repair screen for the comma-separated fault codes of the vehicle with vin. */
    public static void start(Activity activity, String code, String vin) {
        Intent intent = new Intent(activity, MidaLixActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_VIN, vin);
        intent.putExtra(EXTRA_LAST_ACTIVITY, activity.getClass());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        String vin = getIntent().getStringExtra(EXTRA_VIN);
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(getString(R.string.midalix_repair_codes, code == null ? "" : code, vin == null ? "" : vin));
        setContentView(view);
        midaLixMode = !TextUtils.isEmpty(code);
        if (midaLixMode) {
            FloatingButtonUtil.showDiagnoseButton(this);
        }
    }

    @Override
    protected void onDestroy() {
        midaLixMode = false;
        super.onDestroy();
    }

    /** Whether a repair session for fault codes is open. */
    public boolean isMidaLixMode() {
        return midaLixMode;
    }

    /** The screen that opened this one, to go back to. */
    @SuppressWarnings("unchecked")
    public Class<? extends Activity> getLastActivityClass() {
        return (Class<? extends Activity>) getIntent().getSerializableExtra(EXTRA_LAST_ACTIVITY);
    }
}
