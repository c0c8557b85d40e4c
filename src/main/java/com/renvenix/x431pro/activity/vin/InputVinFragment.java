package com.renvenix.x431pro.activity.vin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.Locale;

import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import core.util.ToastUtils;

/**
 * The VIN typed by hand. A valid VIN (17 characters, no I, O or Q) becomes the diagnosis' VIN:
 * opened from the write-VIN page (its arguments name the device and vehicle software) it starts
 * that software, as a scanned VIN does; otherwise the diagnosis starts from the VIN.
 */
public class InputVinFragment extends BaseFragment {
    public EditText vinEdit;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.vin_input);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_input_vin, container, false);
        vinEdit = (EditText) root.findViewById(R.id.edit_vin);
        root.findViewById(R.id.btn_confirm_vin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVinEntered(vinEdit.getText().toString());
            }
        });
        return root;
    }

    /** False (with a hint) when the text is no VIN. */
    public boolean onVinEntered(String text) {
        String vin = text.replace(" ", "").toUpperCase(Locale.US);
        if (TextUtils.isEmpty(vin) || !AppUtils.checkVin(mContext, vin)) {
            ToastUtils.show(mContext, R.string.vin_format_error);
            return false;
        }
        DiagnoseConstants.VIN_CODE = vin;
        Bundle args = getBundle();
        if (args != null && !TextUtils.isEmpty(args.getString("softpackageid"))) {
            AppUtils.startSoftware(getActivity(), args.getString("serialNum"), args.getString("softpackageid"));
        } else {
            Bundle vinBundle = new Bundle();
            vinBundle.putString("VIN_CODE", vin);
            DiagnoseSession.getInstance().openVinDiagnose(vinBundle);
        }
        return true;
    }
}
