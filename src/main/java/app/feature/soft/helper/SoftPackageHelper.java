package app.feature.soft.helper;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import java.util.List;

/*GEN*/
public class SoftPackageHelper {


    /*FILL*/ public static void convertSoftIds(String arg0) {
        // return SoftPackageHelper.convertSoftIds(softIds);
    }

    /*FILL*/ public static void exitDiagnose(DiagnoseActivity arg0, boolean arg1) {
        // SoftPackageHelper.exitDiagnose(diagnoseActivity, false);
    }

    /*FILL*/ public static List<String> getRelatedSoftIds(String arg0) {
        // List<String> candidates = SoftPackageHelper.getRelatedSoftIds(softId); | List<String> candidates = SoftPackageHelper.getRelatedSoftIds(upperIds.toUpperCase());
    }
}
