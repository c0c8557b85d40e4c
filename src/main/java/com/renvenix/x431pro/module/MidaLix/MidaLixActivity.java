package com.renvenix.x431pro.module.MidaLix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.config.AppConfig;
import app.core.common.prefs.PreferenceHelper;
import app.util2.FloatingButtonUtil;
import app.util2.NetworkUtils;

/**
 * The MidaLix repair screen for the fault codes of a diagnosis: the repair guide web page (the
 * configured "repairRepairGuide" service, else its default address) for the codes, the VIN they
 * came from and the user; while it is open (MidaLix mode) the floating button leads back to the
 * diagnosis. Its web page takes new addresses through setUrlLoader/setLoadUrlListener.
 */
public class MidaLixActivity extends BaseWebActivity {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        midaLixMode = !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CODE));
        if (midaLixMode) {
            FloatingButtonUtil.showDiagnoseButton(this);
        }
    }

    @Override
    public void onDestroy() {
        midaLixMode = false;
        super.onDestroy();
    }

    /** The repair guide page for the codes, the VIN and the signed-in user. */
    @Override
    public String getUrl() {
        return Uri.parse(NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.repairRepairGuideUrl)).buildUpon()
                .appendQueryParameter("codes", extra(EXTRA_CODE))
                .appendQueryParameter("vin", extra(EXTRA_VIN))
                .appendQueryParameter("user_id", PreferenceHelper.getInstance(this).getString("user_id", ""))
                .build().toString();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.midalix_repair_codes, extra(EXTRA_CODE), extra(EXTRA_VIN));
    }

    private String extra(String name) {
        String value = getIntent() == null ? null : getIntent().getStringExtra(name);
        return value == null ? "" : value;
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
