package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

/**
 * The vehicle's battery voltage, which the connector measures at the diagnosis socket: without a
 * connected connector the screen asks for one.
 */
public class VehicleVoltageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vehicle_voltage_title);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(MainActivity.isVciConnected() ? R.string.vehicle_voltage_reading : R.string.vehicle_voltage_connect);
        setContentView(text);
    }
}
