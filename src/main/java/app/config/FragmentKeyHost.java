package app.config;

import android.view.KeyEvent;

/** An activity that hands its key presses to the fragment that registered for them. */
public interface FragmentKeyHost {
    /** Registers the page that sees key presses first; null removes it. */
    void setKeyDownListener(KeyDownListener listener);

    interface KeyDownListener {
        /** Returns true when the page consumed the key. */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
