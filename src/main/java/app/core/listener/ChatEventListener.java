/*
 * Receives chat events as a code plus a Bundle, and data refreshes.
 */
package app.core.listener;

import android.os.Bundle;

public interface ChatEventListener {
    void onEvent(String ev_code, Bundle params);

    void onDataRefresh();
}
