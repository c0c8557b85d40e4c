package app.core.main.home.cache;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.framework.pro.module.user.service.SubUserService;
import core.app.pro.module.user.model.LoginResult;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import e.h.h.f.a.OnRequestListener;
import lib.base.app.widget.dialog.CommonDialog;

/**
 * The sign-in data kept on the device: the last user name ("login_username"), its password when the
 * user asked to remember it, and that choice; and the dialog that signs the user in again when the
 * server ended the session.
 */
public class CacheClearer {
    public static final String KEY_REMEMBER = "remember_password";
    public static final String KEY_USER = "login_username";
    public static final String KEY_PASSWORD = "login_password";

    /** Request id of the sign-in that the dialog of showDialog runs. */
    public static final int RELOGIN_REQUEST = 301;

    public final PreferenceHelper prefs;
    private final Context context;

    public CacheClearer(Context context) {
        this.context = context;
        prefs = PreferenceHelper.getInstance(context);
    }

    /** Called once the user signed in again through the dialog of showDialog; pages reload here. */
    public void onSuccess(int requestCode, Object result) {
    }

    /**
     * Shows a dialog that signs the saved user in again (user name filled in, password asked):
     * a sign-in keeps token and state as the sign-in screen does, closes it and calls onSuccess.
     */
    public CommonDialog showDialog() {
        final CommonDialog dialog = new CommonDialog(context);
        final EditText userEdit = new EditText(context);
        userEdit.setText(prefs.getString(KEY_USER, ""));
        final EditText passwordEdit = new EditText(context);
        passwordEdit.setHint(R.string.login_password);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginButton = new Button(context);
        loginButton.setText(R.string.login_title);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = userEdit.getText().toString().trim();
                final String password = passwordEdit.getText().toString();
                HttpRequestManager.getInstance(context).request(RELOGIN_REQUEST, new OnRequestListener() {
                    @Override
                    public Object doInBackground(int actionId) throws RequestException {
                        return new SubUserService(context).login(userName, password);
                    }

                    @Override
                    public void onSuccess(int actionId, Object result) {
                        LoginResult login = (LoginResult) result;
                        if (login == null || login.getCode() != 0 || login.getData() == null) {
                            ToastUtils.show(context, R.string.login_failed);
                            return;
                        }
                        prefs.putString("token", login.getData().getToken());
                        prefs.putString("login_state", "1");
                        saveUser(userName, password);
                        dialog.dismiss();
                        CacheClearer.this.onSuccess(actionId, result);
                    }

                    @Override
                    public void onFailure(int actionId, int errorCode, Object result) {
                        ToastUtils.show(context, R.string.login_failed);
                    }
                });
            }
        });
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(userEdit);
        form.addView(passwordEdit);
        form.addView(loginButton);
        dialog.setContentView(form);
        dialog.show();
        return dialog;
    }

    public void setRememberPassword(boolean remember) {
        prefs.putBoolean(KEY_REMEMBER, remember);
        if (!remember) {
            prefs.remove(KEY_PASSWORD);
        }
    }

    /** Keeps the user name, and the password only while it is to be remembered. */
    public void saveUser(String userName, String password) {
        prefs.putString(KEY_USER, userName);
        if (prefs.getBoolean(KEY_REMEMBER, false)) {
            prefs.putString(KEY_PASSWORD, password);
        }
    }

    /** Signs the user out: token and state go, and the password unless it is to be remembered. */
    public void clear() {
        prefs.putString("token", "");
        prefs.putString("login_state", "0");
        prefs.putString("user_id", "");
        if (!prefs.getBoolean(KEY_REMEMBER, false)) {
            prefs.remove(KEY_PASSWORD);
        }
    }
}
