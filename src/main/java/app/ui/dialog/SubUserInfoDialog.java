/*
 * A dialog for editing one sub user's remark name and end date. bindViews fills the views from the
 * UserInfo; the date picker writes the chosen end time straight into that object, and confirming
 * copies the remark text into it too. The same object is then sent through HttpRequestManager,
 * whose background step calls SubUserService.modifySubUser with the object's fields. On a
 * successful response, onSuccess dismisses the dialog and sends 2009231 to the handler; failures
 * show toasts.
 */
package app.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import java.util.Calendar;

import app.api.BaseResponse;
import app.framework.pro.module.user.service.SubUserService;
import app.core.pro.feature.account.model.UserInfo;
import app.util2.AppUtils;
import core.net.async.ActivityResultListener;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;
import core.util.ToastUtils;

public class SubUserInfoDialog extends BaseDialog implements ActivityResultListener {
    public View rootView = null;
    /**
     * The user being edited; it is changed in place by the date picker and by saveRemark before
     * the request is sent.
     */
    public UserInfo subUser = null;
    public Context context = null;
    public DatePickerDialog datePickerDialog;
    public EditText inputField;
    public SubUserService service;
    /**
     * Optional receiver for the 2009231 message sent after a successful change.
     */
    public Handler handler;
    public TextView userNameView;
    public TextView endDateView;
    public ImageView endDateIcon;

    public SubUserInfoDialog(Context context, UserInfo subUser) {
        super(context);
        this.context = context;
        this.subUser = subUser;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_modify_sub_user_info, null);
        setTitle(R.string.tip_txt);
        bindViews();
        service = new SubUserService(this.context);
        this.getPositiveButton().setVisibility(View.VISIBLE);
        this.getNegativeButton().setVisibility(View.VISIBLE);
        this.getNegativeButton().setText(R.string.cancel);
        this.getPositiveButton().setText(R.string.common_confirm);
        this.applyButtonTheme(2);
    }

    @Override
    public View createContent() {
        return rootView;
    }

    /**
     * 查找方法
     */
    public final void bindViews() {
        userNameView = rootView.findViewById(R.id.tv_sub_user_name);
        endDateView = rootView.findViewById(R.id.tv_end_date);
        endDateView.setOnClickListener(this);
        endDateIcon = rootView.findViewById(R.id.iv_end_date);
        endDateIcon.setOnClickListener(this);
        userNameView.setText(subUser.getSubName());
        // An end time of 0 or less leaves the date view with its layout text.
        if (subUser.getEndTime() > 0) {
            endDateView.setText(AppUtils.formatDate(subUser.getEndTime(), "yyyy-MM-dd"));
        }
        // Invalid users get the grey date colour; valid users get the theme's normal text colour.
        if (!subUser.isValid()) {
            endDateView.setTextColor(context.getResources().getColor(R.color.grey_01));
        } else {
            endDateView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
        }
        inputField = (EditText) rootView.findViewById(R.id.et_remark_name);
        if (!TextUtils.isEmpty(subUser.getMainName())) {
            inputField.setText(subUser.getMainName());
        }
    }

    /**
     * 保存备注
     */
    public final void saveRemark() {
        // Copies the field's text, even when empty, before the request, because doInBackground
        // reads the remark name from subUser.
        subUser.setMainName(inputField.getText().toString());
        requestModify(2103061);
    }


    public final void requestModify(int reqId) {
        // The request id returned to doInBackground, onSuccess and onFailure is reqId, so these
        // three must agree on 2103061.
        HttpRequestManager.getInstance(this.context).request(reqId, true, this);
    }

    /**
     * The picker is created once and reused; its first date is one year from now. The limits are
     * set again on every show, from now to three years ahead.
     */
    public void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        Calendar minCal = Calendar.getInstance();
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, 3);
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // The chosen day is stored at 23:58. Seconds and milliseconds are not
                            // reset by set, so they keep the values from when the picker was first
                            // built.
                            calendar.set(year, monthOfYear, dayOfMonth, 23, 58);
                            subUser.setEndTime(calendar.getTimeInMillis());
                            endDateView.setText(AppUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    }, calendar.get(Calendar.YEAR) + 1,
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        Object obj = null;
        switch (requestCode) {
            case 2103061:
                // Sends the sub user's current end time, id and remark name, so a date picked
                // earlier is saved together with the remark.
                obj = service.modifySubUser(subUser.getSubCc(),
                        subUser.getEndTime(), subUser.getId(), subUser.getMainName());
                break;
            default:
                break;
        }
        return obj;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // button1 saves the remark and the end date; button2 dismisses without a request.
            case R.id.button1:
                saveRemark();
                break;
            case R.id.button2:
                this.dismiss();
                break;
            case R.id.tv_end_date:
            case R.id.iv_end_date:
                // Falls into default, which only breaks, so both date views simply open the
                // picker.
                showDatePicker();
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int reqId, Object result) {
        // Results that arrive after the dialog has closed are ignored.
        if (!isShowing()) {
            return;
        }
        DialogUtils.dismissLoadingDialog(context);
        switch (reqId) {
            case 2103061:
                // A null result leaves the dialog open with no message; only a non-null response
                // that is not successful shows the failure toast.
                if (null != result) {
                    if (((BaseResponse) result).isSuccess()) {
                        this.dismiss();
                        if (handler != null) {
                            handler.sendEmptyMessage(2009231);
                        }
                    } else {
                        ToastUtils.showToast(context, R.string.modify_sub_user_failure);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int reqId, int errCode, Object result) {
        if (!isShowing()) {
            return;
        }
        DialogUtils.dismissLoadingDialog(context);
        // Codes -999 and -200 show the network error toast and -400 the network-unavailable toast;
        // any other code only dismisses the loading dialog and leaves this dialog open.
        switch (errCode) {
            case -999:
            case -200:
                if (null != context) {
                    ToastUtils.showToast(context, R.string.common_network_error);
                }
                break;
            case -400:
                if (null != context) {
                    ToastUtils.showToast(context, context.getString(R.string.common_network_unavailable),
                            Toast.LENGTH_SHORT, true);
                }
                break;
            default:
                break;
        }
    }

}
