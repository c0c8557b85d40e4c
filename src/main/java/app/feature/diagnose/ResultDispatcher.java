package app.feature.diagnose;

import android.content.Context;
import android.content.Intent;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

/*GEN*/
public class ResultDispatcher {
    private static ResultDispatcher instance;

    public static synchronized ResultDispatcher getInstance(Context arg0) {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    /*FILL*/ public void dispatch(DiagnoseActivity arg0, Intent arg1) {
        // ResultDispatcher.getInstance(context).dispatch(diagnoseActivity, resultIntent);
    }
}
