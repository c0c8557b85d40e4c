/*
 * Fills the firmware update page of the TPMS gun with three strings taken straight from the
 * launching intent: the new version, the version in the gun and the path of the firmware file.
 */
package com.renvenix.x431pro.activity.tpms;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The TPMS gun's firmware update: the downloaded firmware ("DownloadBin_Ver", file
 * "DownloadBin_Path") against the version in the gun ("DownloadBin_Dev_Ver").
 */
public class TpmsgunFirmwareUpdateActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpmsgun_firmware_update);
        // An extra that is missing comes back as null from getStringExtra, and setText(null)
        // leaves that text view empty.
        setTitle(R.string.tpmsgun_firmware_update);
        ((TextView) findViewById(R.id.tv_new_version)).setText(getIntent().getStringExtra("DownloadBin_Ver"));
        ((TextView) findViewById(R.id.tv_device_version)).setText(getIntent().getStringExtra("DownloadBin_Dev_Ver"));
        ((TextView) findViewById(R.id.tv_bin_path)).setText(getIntent().getStringExtra("DownloadBin_Path"));
    }
}
