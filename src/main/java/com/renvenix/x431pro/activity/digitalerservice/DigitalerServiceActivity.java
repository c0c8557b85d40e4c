package com.renvenix.x431pro.activity.digitalerservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.MaintenancePresenter;

/**
 * The OE service records screen, opened once the user has signed in to the service (the access
 * token is in MaintenancePresenter). It tells whether a session is open.
 */
public class DigitalerServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.digitaler_service);
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        boolean signedIn = !MaintenancePresenter.getInstance().getAccessToken().isEmpty();
        view.setText(signedIn ? R.string.digitaler_service_signed_in : R.string.digitaler_service_signed_out);
        setContentView(view);
    }
}
