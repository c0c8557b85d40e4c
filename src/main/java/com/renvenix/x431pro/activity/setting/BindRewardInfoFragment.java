/*
 * Binds a phone number through RewardAction in three server steps, each tied to a request id.
 * Every edit of the number checks its format and, if it passes, asks the server to check it; the
 * reply sets phoneValid. The get-code button needs phoneValid to request a verification code and
 * starts a 60-second countdown on success. The bind button sends the number and code, then
 * replaces this screen with BindRewardSettingFragment, carrying the phone. The fragment also
 * registers with a FragmentKeyHost activity so that back presses stop the countdown.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.core.common.prefs.PreferenceHelper;
import core.net.async.ActivityResultListener;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import e.h.x.a.about.reward.RewardAction;
import app.config.FragmentKeyHost;
import app.config.LoginTools;
import app.api.BaseResponse;
import app.api.DeleteRecordsResult;
import app.util.StringUtil;
import app.ui.dialog.DialogUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

public class BindRewardInfoFragment extends BaseFragment implements ActivityResultListener, FragmentKeyHost.KeyDownListener {
    /**
     * Performs the check, code and bind calls; it is created in onActivityCreated, so no request
     * may run before that.
     */
    public RewardAction rewardManager;
    public ClearEditText phoneEdit, verifyCodeEdit;
    public TextView phoneWarnText, getCodeWarnText, changeLoginWayText;
    public Button getCodeButton, bindButton;
    public LinearLayout getCodeLayout;

    /**
     * Request ids routed through doInBackground, onSuccess and onFailure.
     */
    public final int phoneCheckCode = 301, getCodeCode = 302, bindCode = 303;

    /**
     * Host activity, set in onAttach only when it implements FragmentKeyHost; it stays null
     * otherwise.
     */
    public FragmentKeyHost listener = null;

    /**
     * Last number sent to the server, overwritten from the edit field by every request.
     */
    public String phoneNumber = "";
    /**
     * Set from the phone check result: true for code 10000, false for any other non-null
     * response, and cleared when the entered number has an invalid format.
     */
    public Boolean phoneValid = false;

    public String verifyCode = "";
    /**
     * Checked first by the bind button: when true, a confirmed phone skips the verification step
     * and goes straight to the setting screen.
     */
    public Boolean bound = false;


    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case phoneCheckCode:
                // Each case reads the field when the request runs, so the value sent is the text
                // at that moment, not when request() was called.
                phoneNumber = phoneEdit.getText().toString();
                return rewardManager.checkPhone(phoneNumber);
            case getCodeCode:
                phoneNumber = phoneEdit.getText().toString();
                if (!StringUtil.isEmpty(phoneNumber)) {
                    return rewardManager.requestInfoWithLanguage(phoneNumber, LanguageUtil.getLanguage(), "3");
                }
                // an empty number goes on to the verify request below
            case bindCode:
                phoneNumber = phoneEdit.getText().toString();
                verifyCode = verifyCodeEdit.getText().toString();
                return rewardManager.verifyRequestInfo(phoneNumber, verifyCode);
            default:
                return super.doInBackground(requestId);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.setKeyDownListener(this);
        }
        setTitle(R.string.bind_reward_mine_reward);
        rewardManager = new RewardAction(mContext);
        resetTitleRightMenu(new int[]{0});
        // Asks for login on entry; the same call is repeated before each server phone check and
        // each bind press.
        LoginTools.requireLogin(mContext, 3);
        phoneEdit = mContentView.findViewById(R.id.edt_bind_phone);
        phoneWarnText = mContentView.findViewById(R.id.tv_bind_phone_warn);
        getCodeWarnText = mContentView.findViewById(R.id.tv_get_code_warn);
        verifyCodeEdit = mContentView.findViewById(R.id.edt_verify_code);
        bindButton = mContentView.findViewById(R.id.btn_bind_info);
        getCodeButton = mContentView.findViewById(R.id.btn_get_code);
        changeLoginWayText = mContentView.findViewById(R.id.tv_change_login_way);
        getCodeLayout = mContentView.findViewById(R.id.ll_get_code_view);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempPhone = phoneEdit.getText().toString();
                Logger.d(tempPhone);
                // Every edit re-checks the format. An invalid number shows the warning and
                // clears phoneValid.
                if (!StringUtil.isPhoneValid(tempPhone)) {
                    phoneValid = false;
                    phoneWarnText.setVisibility(View.VISIBLE);
                    phoneWarnText.setText(getString(R.string.mine_bind_phone_error));
                } else {
                    // A well-formed number is sent for a server check; phoneValid keeps its
                    // previous value until that reply arrives, while the warning is hidden right
                    // away.
                    LoginTools.requireLogin(mContext, 3);
                    request(phoneCheckCode);
                    phoneWarnText.setVisibility(View.GONE);
                    phoneWarnText.setText(null);
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code field is emptied on every press, before any check, so a code typed
                // earlier never remains after a new one is requested.
                verifyCodeEdit.requestFocus();
                verifyCodeEdit.setText("");
                String userId = PreferenceHelper.getInstance(mContext).getString("user_id");
                String token = PreferenceHelper.getInstance(mContext).getString("token");
                // There are three outcomes: a server-confirmed number requests a code, a missing
                // user id or token asks for login, and any other case shows the phone hint.
                if (phoneValid) {
                    phoneNumber = phoneEdit.getText().toString();
                    Logger.d(phoneNumber);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtils.showToast(mContext, R.string.bind_reward_phone_is_null);
                        return;
                    }
                    DialogUtils.showLoading(mContext);
                    request(getCodeCode);
                } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                    LoginTools.requireLogin(mContext, 3);
                } else {
                    ToastUtils.showToast(mContext, R.string.bind_reward_info_phone);

                }

            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTools.requireLogin(mContext, 3);
                String phone = phoneEdit.getText().toString();
                Logger.d(bound);
                Logger.d(phoneValid);
                // When bound, only a confirmed phone moves on; with an unconfirmed one the press
                // does nothing.
                if (bound) {
                    Bundle bundle;
                    if (phoneValid) {
                        bundle = new Bundle();
                        bundle.putString("phone", phone);
                        replaceFragment(BindRewardSettingFragment.class.getName(), bundle, true);
                    }
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast(mContext, R.string.bind_reward_phone_is_null);
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.set_verify_notnull));
                        return;
                    }
                    // The phone is stored under reward_phone before the bind request, whether or
                    // not the bind later succeeds.
                    Hawk.put("reward_phone", phone);
                    DialogUtils.showLoading(mContext);
                    request(bindCode);
                }
            }

        });


    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_bind_reward_info, container, false);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object message) {
        super.onFailure(requestId, errorCode, message);
        // Every failure closes the loading dialog, and a failed phone check shows nothing more;
        // toasts appear only while the fragment is added, since getResources needs an attached
        // fragment.
        if (requestId == phoneCheckCode) {
            DialogUtils.dismissLoading(mContext);
        } else if (requestId == getCodeCode) {
            DialogUtils.dismissLoading(mContext);
            if (isAdded()) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.set_verify_get_failure));
            }
        } else if (requestId == bindCode) {
            DialogUtils.dismissLoading(mContext);
            if (isAdded()) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.mine_bind_failure));
            }
        }

    }


    @Override
    public void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        // Replies that arrive after the fragment is detached are dropped, so no view or resource
        // is touched then.
        if (!isAdded()) {
            return;
        }
        switch (requestId) {
            case phoneCheckCode:
                DialogUtils.dismissLoading(mContext);
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    Logger.d(response);
                    // Only code 10000 confirms the number; any other reply marks it unconfirmed
                    // and shows the hint, and a null result leaves phoneValid unchanged.
                    if (response.getCode() == 10000) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                        phoneWarnText.setVisibility(View.VISIBLE);
                        phoneWarnText.setText(R.string.bind_reward_info_phone);
                    }
                }
                break;
            case getCodeCode:
                DialogUtils.dismissLoading(mContext);
                if (result != null) {
                    DeleteRecordsResult response = (DeleteRecordsResult) result;
                    // The countdown starts only after a successful code request; two specific
                    // failure codes get their own messages, and any other code gets the generic
                    // failure text.
                    if (isSuccess(response.getCode())) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.set_verify_get_success));
                        countDownTimer.start();
                    } else if (response.getCode() == 30040) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.bind_reward_message_limit));
                    } else if (response.getCode() == 30031) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.bind_reward_message_frequent));
                    } else {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.set_verify_get_failure));
                    }
                }
                break;
            case bindCode:
                DialogUtils.dismissLoading(mContext);
                // The phone passed on to the setting screen is read again from the field, not
                // taken from the request.
                phoneNumber = phoneEdit.getText().toString();
                if (result != null) {
                    DeleteRecordsResult response = (DeleteRecordsResult) result;
                    Logger.d(response);
                    if (isSuccess(response.getCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phoneNumber);
                        replaceFragment(BindRewardSettingFragment.class.getName(), bundle);
                    } else {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.bind_reward_message_verify_fail));
                    }
                }

        }
    }

    /**
     * Counts 60 seconds in 1-second ticks, keeping the get-code button disabled meanwhile. With
     * millisUntilFinished at 42000 the button shows 42; integer division truncates, so 42999 also
     * shows 42.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            countdownSeconds = (int) (millisUntilFinished / 1000);
            getCodeButton.setText(getString(R.string.set_verify_send, String.valueOf(countdownSeconds)));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.set_verify_resend));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    };
    /**
     * Seconds left in the countdown, written on each tick and shown on the button.
     */
    public int countdownSeconds = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps ticks from updating getCodeButton after the fragment is
        // destroyed; clearing the key listener means the host no longer calls into this fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.setKeyDownListener(null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens both here and in onActivityCreated, so the host holds this fragment
        // as its key listener from attach until onDestroy.
        if (activity instanceof FragmentKeyHost) {
            listener = (FragmentKeyHost) activity;
            listener.setKeyDownListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press stops the countdown; the value from super decides whether the key is
        // consumed, so the activity's own back handling still runs unless super returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
