package app.ui.dialog;

import android.content.Context;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

/*GEN*/
public class DialogUtil {


    /*FILL*/ public static void dismissAll(Context arg0) {
        // DialogUtil.dismissAll(context);
    }

    /*FILL*/ public static void dismissAll(DiagnoseActivity arg0) {
        // DialogUtil.dismissAll(diagnoseActivity);
    }
}
