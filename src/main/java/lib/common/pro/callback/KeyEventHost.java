package lib.common.pro.callback;

import android.view.KeyEvent;

/**
 * An activity that hands its key presses to one listener (a fragment) before handling them.
 */
public interface KeyEventHost {
    void setKeyDownListener(OnKeyDownListener listener);

    interface OnKeyDownListener {
        /** True when the key press was consumed. */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
