package app.feature.diagnose;

import android.content.Context;
import android.content.Intent;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

/**
 * Hands the result of a diagnosis that a service started back to that service: the result intent
 * goes out as a broadcast of ACTION_RESULT, and the diagnosis screen closes.
 */
public class ResultDispatcher {
    public static final String ACTION_RESULT = "com.renvenix.x431pro.DIAGNOSE_RESULT";

    private static ResultDispatcher instance;
    public final Context context;

    public ResultDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized ResultDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ResultDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    public void dispatch(DiagnoseActivity activity, Intent resultIntent) {
        Intent broadcast = new Intent(resultIntent);
        broadcast.setAction(ACTION_RESULT);
        context.sendBroadcast(broadcast);
        activity.setResult(android.app.Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
