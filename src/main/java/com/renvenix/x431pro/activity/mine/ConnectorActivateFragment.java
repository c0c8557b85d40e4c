/*
 * Builds a form with the serial number (prefilled from the stored "serialNo"), an activation-code
 * field and an activate button. The button checks both fields and then asks for request
 * REQUEST_ACTIVATE. For that id, doInBackground posts both trimmed values and returns the answer's
 * "code". onSuccess turns that code into a success or failure toast, and onFailure shows the
 * failure toast. All three methods pass every other request id on to the base class.
 */
package com.renvenix.x431pro.activity.mine;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import common.http.client.RequestParams;
import core.net.exception.RequestException;
import core.util.ToastUtils;

/**
 * Activates a connector (the diagnostic device) with the activation code that came with it: its serial
 * number and the code go to the server, which answers code 0 when the device is activated.
 */
public class ConnectorActivateFragment extends InfoPageFragment {
    /**
     * Request id that marks the activation in doInBackground, onSuccess and onFailure.
     */
    public static final int REQUEST_ACTIVATE = 41001;
    /**
     * Key of the activation address in the API's URL table; when the lookup is empty, a fixed
     * address is used instead.
     */
    public static final String URL_KEY = "activateConnector";

    public EditText serialField;
    public EditText codeField;

    @Override
    public int getTitleRes() {
        return R.string.mine_activation_title;
    }

    @Override
    public void addRows() {
        addText(getString(R.string.mine_tv_serial_number));
        serialField = new EditText(mContext);
        serialField.setSingleLine(true);
        serialField.setInputType(InputType.TYPE_CLASS_NUMBER);
        serialField.setText(PreferenceHelper.getInstance(mContext).getString("serialNo"));
        rowsLayout.addView(serialField);
        addText(getString(R.string.mine_activation_code));
        codeField = new EditText(mContext);
        codeField.setSingleLine(true);
        rowsLayout.addView(codeField);
        Button activate = new Button(mContext);
        activate.setText(R.string.mine_activate);
        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold text before anything is sent; if either is empty, a toast
                // is shown and no request is made.
                if (TextUtils.isEmpty(serialField.getText()) || TextUtils.isEmpty(codeField.getText())) {
                    ToastUtils.show(mContext, R.string.mine_activation_input_empty);
                    return;
                }
                request(REQUEST_ACTIVATE);
            }
        });
        rowsLayout.addView(activate);
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        if (requestId != REQUEST_ACTIVATE) {
            return super.doInBackground(requestId);
        }
        BaseApi api = new BaseApi(mContext);
        String url = api.getApiUrl(URL_KEY);
        RequestParams params = new RequestParams();
        params.put("serial_number", serialField.getText().toString().trim());
        params.put("activation_code", codeField.getText().toString().trim());
        String answer = api.httpManager.post(TextUtils.isEmpty(url) ? "http://api.example/connector/activate" : url, params);
        try {
            // A missing "code" becomes -1 and so counts as failure; an answer that is not JSON
            // becomes a RequestException that carries the text.
            return new JSONObject(answer).optInt("code", -1);
        } catch (JSONException e) {
            throw new RequestException("not JSON: " + answer);
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (requestId == REQUEST_ACTIVATE) {
            // Only an Integer equal to 0 counts as activated: {"code":0} gives 0 and the success
            // toast, while {"code":3}, or an answer without a code (-1), gives the failure toast.
            boolean activated = Integer.valueOf(0).equals(result);
            ToastUtils.show(mContext, activated ? R.string.mine_activation_success : R.string.mine_activation_failed);
            return;
        }
        super.onSuccess(requestId, result);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object result) {
        if (requestId == REQUEST_ACTIVATE) {
            ToastUtils.show(mContext, R.string.mine_activation_failed);
            return;
        }
        super.onFailure(requestId, errorCode, result);
    }
}
