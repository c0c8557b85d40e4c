/*
 * Collects the odometer reading before background diagnosis starts. onActivityCreated reads the
 * vehicle and software code and shows the VIN with the plate, then wires the confirm button. On
 * confirm the typed mileage goes to the session, which judges it. A reading the session rejects
 * gets a toast and keeps the user here; an accepted one starts the software named by autoCode.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import core.util.ToastUtils;

/**
 * The odometer step of background diagnosis (modes 50 and 60): the vehicle (VIN, plate) and the
 * mileage the user reads off the dashboard; once the session holds the mileage the vehicle's
 * software starts.
 */
public class BackDiagnoseODOFragment extends BaseFragment {
    private String vin = "";
    private String plate = "";
    private String autoCode = "";
    private EditText mileageEdit;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_back_diagnose_odo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment's own arguments win over the host's bundle; missing keys fall back to empty
        // strings.
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        // With no arguments the fields keep their empty defaults; the vehicle line shows "VIN
        // plate" when there is a plate and the VIN alone otherwise, e.g. plate "" gives just the
        // VIN.
        if (args != null) {
            vin = args.getString("vin", "");
            plate = args.getString("plate", "");
            autoCode = args.getString("autoCode", "");
        }
        ((TextView) mContentView.findViewById(R.id.tv_odo_vehicle)).setText(
                TextUtils.isEmpty(plate) ? vin : vin + "  " + plate);
        mileageEdit = (EditText) mContentView.findViewById(R.id.edit_odo_mileage);
        Button confirm = (Button) mContentView.findViewById(R.id.btn_odo_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session stores and checks the reading, so isOdoChecked must be read after
                // updateMileage to see the new result.
                DiagnoseSession.getInstance().updateMileage(mileageEdit.getText().toString().trim());
                if (!DiagnoseSession.getInstance().isOdoChecked()) {
                    ToastUtils.show(mContext, R.string.odo_mileage_invalid);
                    return;
                }
                // The software code from the arguments picks the vehicle software, started with
                // "0" as the second value.
                AppUtils.startDiagnoseSoft(getActivity(), autoCode, "0");
            }
        });
    }
}
