/*
 * Signs a user in. onCreate fills the name from the "UserName" extra or the last stored user, and
 * fills the password only when remembering is on. onClick validates the input and the network
 * before starting LOGIN_REQUEST, and doInBackground calls the account service with the captured
 * name and password. onSuccess hands a valid result to onLoggedIn and closes with RESULT_OK. The
 * loading dialog opened in onClick is dismissed in onSuccess or onFailure for that request.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.SerialNumberFragment;
import com.renvenix.x431pro.utils.db.SerialNumberDao;

import app.config.LoginTools;
import app.core.common.prefs.PreferenceHelper;
import app.core.main.home.cache.CacheClearer;
import app.framework.pro.module.user.service.SubUserService;
import app.regist.UserAccountManager;
import app.ui.dialog.DialogUtils;
import app.util2.BusinessExpiryChecker;
import app.util2.NetworkUtils;
import core.app.pro.module.user.model.LoginResult;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;

import java.util.Set;

/**
 * The sign-in screen: user name and password (the last user, and the password when it is
 * remembered, filled in), sign-in against the account server, and the ways to register and to
 * reset the password. A sign-in stores the user, the token and "login_state" 1, then the screen
 * closes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This request code is handled in doInBackground, onSuccess and onFailure; other codes are
     * passed on to BaseActivity.
     */
    public static final int LOGIN_REQUEST = 300;

    public EditText usernameEdit, passwordEdit;
    public CheckBox rememberBox;
    public Button loginButton;
    public TextView registerView, forgetPasswordView;
    /**
     * Supplies the remember flag and the stored user name and password, both when the form is
     * filled and after a sign-in.
     */
    public CacheClearer userCache;
    public String userName, password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        userCache = new CacheClearer(context);
        usernameEdit = (EditText) findViewById(R.id.edit_login_username);
        passwordEdit = (EditText) findViewById(R.id.edit_login_password);
        rememberBox = (CheckBox) findViewById(R.id.cb_remember_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerView = (TextView) findViewById(R.id.tv_login_register);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        boolean remember = prefs.getBoolean(CacheClearer.KEY_REMEMBER, false);
        rememberBox.setChecked(remember);
        // An explicit "UserName" extra, as RegisterFinishActivity sends after registration, wins
        // over the last stored user, and the stored user defaults to empty.
        String lastUser = getIntent().hasExtra("UserName") ? getIntent().getStringExtra("UserName")
                : prefs.getString(CacheClearer.KEY_USER, "");
        usernameEdit.setText(lastUser);
        // The password is filled only when the stored remember flag is true.
        if (remember) {
            passwordEdit.setText(prefs.getString(CacheClearer.KEY_PASSWORD, ""));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The name is trimmed but the password is taken as typed, so leading or trailing
                // spaces stay part of it.
                userName = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    ToastUtils.show(context, R.string.login_input_empty);
                    return;
                }
                // The network is checked before the loading dialog opens, so no dialog is left
                // open when there is no network.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.common_network_unavailable);
                    return;
                }
                DialogUtils.showLoading(context);
                // doInBackground sends the userName and password fields set above, so they must be
                // assigned before this call.
                selectMenuItem(LOGIN_REQUEST);
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(context, RegistActivity.class));
                break;
            case R.id.tv_forget_password:
                // FindPasswordActivity reads its page title and page address from these two
                // extras.
                startActivity(new Intent(context, FindPasswordActivity.class).putExtra("title", getString(R.string.forget_password))
                        .putExtra("bundle_key_url", LoginTools.getForgetPasswordUrl(this)));
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        if (code == LOGIN_REQUEST) {
            return new SubUserService(context).login(userName, password);
        }
        return super.doInBackground(code);
    }

    @Override
    public void onSuccess(int code, Object object) {
        if (code != LOGIN_REQUEST) {
            super.onSuccess(code, object);
            return;
        }
        DialogUtils.dismissLoading(context);
        LoginResult result = (LoginResult) object;
        // Success needs a non-null result, code 0 and data; anything else keeps the screen open
        // with a failure message and stores nothing.
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            ToastUtils.show(context, R.string.login_failed);
            return;
        }
        // The session is stored before RESULT_OK is set, so the caller sees a completed sign-in
        // when it receives the result.
        onLoggedIn(result);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int code, int errorCode, Object object) {
        super.onFailure(code, errorCode, object);
        // Only the login request owns the loading dialog here, so other codes leave it alone.
        if (code == LOGIN_REQUEST) {
            DialogUtils.dismissLoading(context);
            ToastUtils.show(context, R.string.login_failed);
        }
    }

    /** Keeps the signed-in user: id, name, token and state, the user object that the account and shop pages
     * read (PreferenceHelper.getObject(UserInfo.class)), and the password when it is remembered; the tablet's
     * registered devices (SerialNumberFragment.getSerialNumbers) and the device in use ("serialNo") become the user's own
     * in the devices' table, each once;
     * schedules the hourly check of their business period (BusinessTimeWork), then tells the pages that wait for it
     * ("login"). */
    public void onLoggedIn(LoginResult result) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // A result without a user object stores an empty user id rather than failing.
        String userId = result.getData().getUser() == null ? "" : result.getData().getUser().getUser_id();
        prefs.putString("user_id", userId);
        prefs.putString("token", result.getData().getToken());
        prefs.putString("login_state", "1");
        prefs.saveObject(result.getData().getUser());
        userCache.setRememberPassword(rememberBox.isChecked());
        userCache.saveUser(userName, password);
        UserAccountManager.getInstance().setUserInfo(result.getData().getUser());
        SerialNumberDao devices = DatabaseManager.getInstance(context).getDaoSession().getSerialNumberDao();
        // The set joins the tablet's registered serials with the device in use, so a serial found
        // in both appears once, and the table check below keeps an already stored serial from
        // being added twice. Example: with registered {A, B}, serialNo B and A already in the
        // table, only B is inserted.
        Set<String> serials = SerialNumberFragment.getSerialNumbers(prefs);
        // A missing or empty serialNo adds nothing.
        if (!TextUtils.isEmpty(prefs.getString("serialNo"))) {
            serials.add(prefs.getString("serialNo"));
        }
        for (String serial : serials) {
            if (devices.countBySerialNo(serial) == 0) {
                devices.insert(new AdasInfo(null, serial, true));
            }
        }
        BusinessExpiryChecker.scheduleExpiryCheck();
        // The broadcast is sent last, after every value above is stored, so receivers of "login"
        // read the new session.
        sendBroadcast(new Intent("login"));
    }
}
