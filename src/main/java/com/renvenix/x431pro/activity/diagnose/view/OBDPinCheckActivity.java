package com.renvenix.x431pro.activity.diagnose.view;

import android.content.res.Configuration;
import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;

import app.diagnose.bind.PinCheckView;

/** The OBD socket pin check: the pins, their voltages and the results, as PinCheckView shows them. */
public class OBDPinCheckActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinCheckView pinView = PinCheckView.getInstance();
        pinView.attachActivity(this);
        setContentView(pinView.createView());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PinCheckView.getInstance().onConfigurationChanged(newConfig);
    }
}
