/*
 * Result callback. On success it saves the stored list under "data" with request code 60009 in the
 * activity's diagnose state. On failure it sends command "93" with the single byte -1 (0xFF).
 */
package app.diagnose.bind;

import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

public class DataListCallback implements DiagnoseActivity.ResultCallback {
    public final ArrayList list;
    public final DialogActions outer;

    public DataListCallback(DialogActions outer, ArrayList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void onSuccess(Object object) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this.list);
        bundle.putInt("RequestCode", 60009);
        DiagnoseDataHandler.getActivity(this.outer.handler).saveDiagnoseState(bundle);
    }

    @Override
    public void onFailure(Object object) {
        this.outer.handler.sendCommand("93", new byte[]{-1});
    }
}
