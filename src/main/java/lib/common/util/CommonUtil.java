package lib.common.util;

import android.os.Bundle;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import java.util.List;

/*GEN*/
public class CommonUtil {


    /*FILL*/ public static void isEmpty(String arg0) {
        // if (CommonUtil.isEmpty(softIds)) { | if (!CommonUtil.isEmpty(softId)) {
    }

    /*FILL*/ public static void join(List<String> arg0) {
        // result = CommonUtil.join(otherIds); | result = CommonUtil.join(relatedIds);
    }

    /*FILL*/ public static void startOtherApp(DiagnoseActivity arg0, String arg1, String arg2, Bundle arg3) {
        // if (!CommonUtil.startOtherApp(diagnoseActivity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
    }
}
