package shared.core.pro.helper;

import android.content.Context;

/**
 * Context the diagnose screen's helpers share: the application, not the screen, so they may
 * outlive it.
 */
public class DiagnoseHelper {
    private final Context context;

    public DiagnoseHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
