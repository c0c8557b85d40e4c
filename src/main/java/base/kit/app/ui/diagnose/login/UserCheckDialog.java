/*
 * showDialog collects a user name and password, and login signs in through PdfUploadClient on a
 * new thread, then hands the outcome to the main thread through handler. There, a result with a
 * non-empty token is stored in preferences before the listener hears onAccountInfo, onTokenInfo
 * and onLoginResult(true), in that order. Any other outcome, including an exception, reaches the
 * listener only as onLoginResult(false). onProfileInfo is never called here.
 */
package base.kit.app.ui.diagnose.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import base.kit.app.model.sync.action.PdfUploadClient;
import base.kit.app.model.sync.bean.AccountInfo;
import base.kit.app.model.sync.bean.TokenInfo;
import base.kit.app.ui.diagnose.login.callback.UserCheckListener;
import app.core.common.prefs.PreferenceHelper;

/**
 * Asks for the report sync service's user name and password and signs in. A sign-in that gives a
 * token stores it ("DFPVSERVICE_USERID", "DFPVSERVICE_TOKEN") for the uploads; the listener
 * hears the result either way.
 */
public class UserCheckDialog {
    public final Context context;
    public final UserCheckListener listener;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public UserCheckDialog(Context context, UserCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText userEdit = new EditText(context);
        userEdit.setHint(R.string.mine_tv_username);
        final EditText passwordEdit = new EditText(context);
        passwordEdit.setHint(R.string.login_password);
        // Masks the password as it is typed.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(userEdit);
        layout.addView(passwordEdit);
        new AlertDialog.Builder(context)
                .setTitle(R.string.user_check_title)
                .setView(layout)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the user name is trimmed; the password is sent exactly as typed.
                        login(userEdit.getText().toString().trim(), passwordEdit.getText().toString());
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    public final void login(final String userName, final String password) {
        // The sign-in runs on its own thread because Android forbids network access on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TokenInfo token = null;
                try {
                    token = new PdfUploadClient(context).login(userName, password);
                } catch (Exception e) {
                    // A failed request or parse leaves token null, which counts below as a failed
                    // login.
                    e.printStackTrace();
                }
                // Copied to a final local so that the posted Runnable can capture it.
                final TokenInfo result = token;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean ok = result != null && result.getToken() != null && !result.getToken().isEmpty();
                        if (ok) {
                            // Stored before the callbacks, so a listener that reads the
                            // preferences already finds the new user id and token.
                            PreferenceHelper prefs = PreferenceHelper.getInstance(context);
                            prefs.putString("DFPVSERVICE_USERID", result.getUserId());
                            prefs.putString("DFPVSERVICE_TOKEN", result.getToken());
                            AccountInfo account = new AccountInfo();
                            account.setUserName(userName);
                            listener.onAccountInfo(account);
                            listener.onTokenInfo(result);
                        }
                        listener.onLoginResult(ok);
                    }
                });
            }
        }).start();
    }
}
