package app.feature.diagnose;

import android.content.Context;

/*GEN*/
public class ResultDispatcher {


    /*FILL*/ public static void getInstance(Context arg0) {
        // ResultDispatcher.getInstance(context).dispatch(diagnoseActivity, resultIntent);
    }
}
