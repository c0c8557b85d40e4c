/*
 * Result callback. On success it saves the stored soft id with request code 60040 in the
 * activity's diagnose state. On failure it sends command "107" with the bytes 0, 1.
 */
package app.diagnose.bind;

import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

public class SoftIdCallback implements DiagnoseActivity.ResultCallback {
    public final String softId;
    public final DialogActions outer;

    public SoftIdCallback(DialogActions outer, String softId) {
        this.outer = outer;
        this.softId = softId;
    }

    @Override
    public void onSuccess(Object object) {
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", 60040);
        bundle.putString("softid", this.softId);
        DiagnoseDataHandler.getActivity(this.outer.handler).saveDiagnoseState(bundle);
    }

    @Override
    public void onFailure(Object object) {
        this.outer.handler.sendCommand("107", new byte[]{0, 1});
    }
}
