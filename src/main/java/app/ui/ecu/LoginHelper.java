/*
 * request either hands a saved account straight to the listener or opens showAccountDialog. The
 * dialog reports back through onPermissionResult with status 0 for a complete entry, 1 for an
 * empty field, or -1 for cancel. A complete entry is written to the preferences before the
 * listener is called, so the next type 0 request skips the dialog. login runs the sign-in on a new
 * thread and reports nothing back.
 */
package app.ui.ecu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.ui.ecu.listener.EcuActionListener;
import gwm.diag.remote.RemoteDiagnosisApi;

/**
 * The ECU service account (serial number and check code): asks the user for it, keeps it in the
 * preferences, and signs in with it.
 */
public class LoginHelper {
    /**
     * The preference keys of the saved account. Renaming them loses any account already saved.
     */
    public static final String KEY_USERNAME = "GWMECU_DDM_SERVICE_USERNAME";
    public static final String KEY_PASSWORD = "GWMECU_DDM_SERVICE_PASSWORD";

    public final Context context;
    public final EcuActionListener listener;

    public LoginHelper(Context context, EcuActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Hands the account to the listener: type 0 uses the saved one when there is one, otherwise
     * (and for type 1, after a failed sign-in) the user enters it.
     */
    public void request(int type) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String username = prefs.getString(KEY_USERNAME);
        String password = prefs.getString(KEY_PASSWORD);
        // Both fields must be non-empty. A saved username alone still opens the dialog, with that
        // username filled in.
        if (type == 0 && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            listener.onPermissionResult(0, username, password);
            return;
        }
        // Type 1 adds the sign-in error message. Any type other than 0 also opens the dialog, but
        // only type 1 shows that message.
        showAccountDialog(username, type == 1);
    }

    /** Asks for the account again. */
    public void retry() {
        // Always opens the dialog with the error message, even when an account is saved.
        request(1);
    }

    /** Signs in to the service with the account that just worked and keeps it. */
    public void login(final String username, final String password) {
        // An empty username or password returns without starting a thread.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        final RemoteDiagnosisApi api = new RemoteDiagnosisApi(context);
        // Runs on a new thread so that api.login does not block the caller. Its result is not
        // reported, and a failure only prints its stack trace.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    api.login(username, password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public final void showAccountDialog(String savedUsername, boolean failedBefore) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText usernameEdit = new EditText(context);
        usernameEdit.setHint(R.string.ecu_service_username);
        usernameEdit.setSingleLine(true);
        // Fills in the saved username only; the password field always starts empty.
        if (!TextUtils.isEmpty(savedUsername)) {
            usernameEdit.setText(savedUsername);
        }
        final EditText passwordEdit = new EditText(context);
        passwordEdit.setHint(R.string.ecu_service_password);
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(usernameEdit);
        layout.addView(passwordEdit);
        // Not cancelable, so Back and touches outside are ignored. The dialog closes only through
        // OK or Cancel, and the listener always gets exactly one answer.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.ecu_service_account)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String username = usernameEdit.getText().toString().trim();
                        String password = passwordEdit.getText().toString().trim();
                        // Empty input reports status 1 and saves nothing. The dialog still closes,
                        // since AlertDialog buttons dismiss it.
                        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                            listener.onPermissionResult(1, username, password);
                            return;
                        }
                        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
                        prefs.putString(KEY_USERNAME, username);
                        prefs.putString(KEY_PASSWORD, password);
                        listener.onPermissionResult(0, username, password);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports -1 with a null username and password.
                        listener.onPermissionResult(-1, null, null);
                    }
                });
        if (failedBefore) {
            builder.setMessage(R.string.onlineprogramming_login_error);
        }
        builder.show();
    }
}
