package com.renvenix.x431pro.maxflight;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;

/** Writes the flight recorder's firmware again: the firmware fix page for the linked device. */
public class BlackBoxFirmwareFixActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleObject(R.string.maxdrive_firmware_update_tip);
        if (savedInstanceState == null) {
            addFragment(FirmwareFixFragment.class.getName(), getIntent().getExtras());
        }
    }
}
