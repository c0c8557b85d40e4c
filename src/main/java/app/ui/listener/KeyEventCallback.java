package app.ui.listener;

import android.view.KeyEvent;

/**
 * By Android convention, true from onKeyDown means the key was consumed.
 */
public interface KeyEventCallback {

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBack();

    /** Printing the page failed; pages that print react. */
    default void onPrintFailed() {
    }

}
