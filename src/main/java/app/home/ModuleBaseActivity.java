/*
 * Abstract host for a module screen shown in a common fragment layout; subclasses supply the title
 * and decide whether exit needs confirming and whether outside listeners may register. Key presses
 * go first to a registered key listener. After that, back pops the fragment back stack or leads to
 * the exit path. Activity results reach the registered result listener before the base class.
 * Exiting either finishes the activity or, when MainActivity is the parent, hands navigation to
 * ClientConfig or the home page.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.FragmentKeyHost;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.util2.ClientConfig;

public abstract class ModuleBaseActivity extends BaseActivity implements ActivityResultHost, FragmentKeyHost {
    /**
     * Set only through setResultListener when the subclass allows it; while null, results go
     * straight to the base class.
     */
    public ActivityResultListener resultListener = null;
    public KeyDownListener keyListener = null;

    public abstract boolean needsExitConfirm();

    public abstract String getTitleText();

    public abstract boolean canRegisterResultListener();

    public abstract boolean canRegisterKeyListener();

    /**
     * False when no key listener is registered, so onKeyDown falls back to its own handling.
     */
    public boolean dispatchKeyListener(int keyCode, KeyEvent event) {
        KeyDownListener listener = this.keyListener;
        return listener != null && listener.onKeyDown(keyCode, event);
    }

    @Override
    public void onTimeUpdate(long time) {
    }

    @Override
    public void setResultListener(ActivityResultListener listener) {
        // When registration is refused the call is ignored and any earlier listener stays in
        // place.
        if (canRegisterResultListener()) {
            resultListener = listener;
        }
    }

    @Override
    public void setKeyDownListener(KeyDownListener listener) {
        if (canRegisterKeyListener()) {
            keyListener = listener;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = resultListener;
        // The listener sees the result first, and the base class is called afterwards whatever the
        // listener does.
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showExitConfirm() {
        if (needsExitConfirm()) {
            String titleText = getTitleText();
            // A null title becomes empty so the exit message still gets its one format argument.
            if (titleText == null) titleText = "";

            BaseDialog dialog = new MessageDialog(this, getString(R.string.baseactivity2_exit, new Object[]{titleText}));
            // Cancel only dismisses; confirm runs the same finish-or-navigate step used when no
            // confirmation is needed.
            dialog.setNegativeButton(R.string.common_cancel, true, null);
            dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
                public void onClick(View v) {
                    finishOrNavigate();
                }
            });
            if (DiagnoseConstants.isStudyDiag) {
                dialog.setTitleBarStyle(0);
            }
            dialog.show();
            return;
        }

        finishOrNavigate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleText(getTitleText());
        if (GDApplication.isAdas1()) {
            setHeadBackgroundRes(DiagnoseConstants.isStudyDiag ? R.drawable.simulation_title_bg : R.drawable.title_bar_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener that consumes the key stops all further handling, including back.
        if (dispatchKeyListener(keyCode, event)) {
            return true;
        }

        // Back is always consumed here: an open fragment is popped first, and only an empty back
        // stack reaches the exit path. Other keys return false without calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                showExitConfirm();
            }
            return true;
        }
        return false;
    }

    // Outside of MainActivity the activity simply finishes; inside it, navigation is delegated.
    public void finishOrNavigate() {
        if (!(getParent() instanceof MainActivity)) {
            finish();
            return;
        }

        // A source page, when present, takes priority over the home page; switch mode picks
        // switching over returning.
        String sourcePage = getSourcePage();
        if (sourcePage != null) {
            if (isSwitchMode()) {
                ClientConfig.switchToPage(this, sourcePage);
            } else {
                ClientConfig.returnToPage(this, sourcePage);
            }
            return;
        }

        if (isSwitchMode()) {
            ClientConfig.switchToMainPage(this);
        } else {
            returnToMainPage();
        }
    }

    public final void returnToMainPage() {
        Activity parent = getParent();
        if (parent instanceof MainActivity) {
            ((MainActivity) parent).showHomePage();
        }
    }

    /** Leaves the module, asking first where the module wants it (see showExitConfirm). */
    public void exitModule() {
        showExitConfirm();
    }
}
