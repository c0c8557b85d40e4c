package app.diagnose.session;

import android.os.Bundle;
import java.util.ArrayList;

/*GEN*/
public class DiagnoseArgs {


    /*FILL*/ public static Bundle buildArgs(ArrayList arg0, boolean arg1) {
        // Bundle args = DiagnoseArgs.buildArgs(this.dataList, this.multi); | fragment.setArguments(DiagnoseArgs.buildArgs(this.dataList, this.multi));
    }
}
