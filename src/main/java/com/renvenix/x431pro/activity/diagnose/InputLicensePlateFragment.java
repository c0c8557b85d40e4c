package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.common.prefs.PreferenceHelper;
import app.diagnose.session.DiagnoseSession;
import app.util2.StringUtils;
import core.util.ToastUtils;

import java.util.Locale;

/**
 * The first step of the appearance check of an inspection station: the plate of the checked car.
 * A valid plate becomes the plate of the session and of its reports ("licensePlateNumberDiagnew").
 */
public class InputLicensePlateFragment extends BaseFragment implements View.OnClickListener {
    public EditText plateEdit;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_license_plate, container, false);
        plateEdit = (EditText) view.findViewById(R.id.edit_plate);
        view.findViewById(R.id.btn_plate_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String plate = plateEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
        if (!StringUtils.isPlateNumber(plate)) {
            ToastUtils.showToast(mContext, R.string.input_plate_number_tip);
            return;
        }
        PreferenceHelper.getInstance(mContext).putString("licensePlateNumberDiagnew", plate);
        DiagnoseSession.getInstance().setLicensePlate(plate);
        getActivity().finish();
    }
}
