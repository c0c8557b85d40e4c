package core.base.diag.ui.account;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.config.LoginTools;
import app.ui.dialog.TipDialog;

/**
 * The prompt to sign in again once the session has ended (a login conflict, or a token the
 * server no longer takes): its confirm button opens the login screen.
 */
public class CacheClearer {
    private final Context context;

    public CacheClearer(Context context) {
        this.context = context;
    }

    /**
     * For the page that asked: the user has signed in again. The prompt hands the sign-in to the
     * login screen, and the page resumes when that screen closes; pages reload here.
     */
    public void onSuccess(int requestCode, Object result) {
    }

    /** Shows the prompt and returns it, so that the caller can tell whether it is still open. */
    public TipDialog showDialog() {
        TipDialog dialog = new TipDialog(context, R.string.common_title_tips, R.string.login_tip) {
            @Override
            public void onTipChecked(int which, boolean checked) {
            }
        };
        dialog.tipCheckBox.setVisibility(View.GONE);
        dialog.tipView.setVisibility(View.GONE);
        dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTools.startLogin(context);
            }
        });
        dialog.setNegativeButton(R.string.btn_canlce, true, null);
        dialog.show();
        return dialog;
    }
}
