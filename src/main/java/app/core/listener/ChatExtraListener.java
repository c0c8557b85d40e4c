/*
 * Receives extra chat events as a code with a Bundle of values.
 */
package app.core.listener;

import android.os.Bundle;

public interface ChatExtraListener {
    void onExtra(String ev_code, Bundle params);
}
