package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.common.prefs.PreferenceHelper;
import app.smartlink.update.UpdateCallback;
import app.smartlink.update.UpdateManager;

/**
 * Firmware fix: writes the device's firmware (its system part) again from the downloaded package,
 * for a device whose firmware no longer starts right. The update manager does the writing and
 * shows its progress; this page starts it for the current device.
 */
public class FirmwareFixFragment extends BaseFragment implements View.OnClickListener, UpdateCallback {
    /** The update manager's mode that writes the system (firmware) part. */
    public static final int MODE_SYSTEM = 1;

    public TextView statusView;
    public Button fixButton;
    public UpdateManager updateManager;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firmware_fix, container, false);
        statusView = (TextView) view.findViewById(R.id.tv_firmware_fix_status);
        fixButton = (Button) view.findViewById(R.id.btn_firmware_fix);
        fixButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_firmware_fix) {
            return;
        }
        String serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        if (TextUtils.isEmpty(serialNo)) {
            statusView.setText(R.string.firmware_fix_no_device);
            return;
        }
        if (updateManager == null) {
            updateManager = new UpdateManager(getActivity(), this); // it reports every step to its callback
        }
        updateManager.setMode(MODE_SYSTEM, serialNo);
        boolean started = updateManager.startUpdate(serialNo, null);
        statusView.setText(started ? R.string.firmware_fix_started : R.string.firmware_fix_failed);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onResultMessage(String message) {
        statusView.setText(message);
    }

    @Override
    public void onWaitMessage(String message) {
        statusView.setText(message);
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail() {
    }
}
