/*
 * Result callback for request code 60041. On success it saves the soft id, division soft id and
 * diagnose language in the activity's diagnose state. On failure it sends command "107" with the
 * bytes 0, 1.
 */
package app.diagnose.bind;

import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

public class SoftIdLanCallback implements DiagnoseActivity.ResultCallback {
    public final String softId;
    public final String divisionSoftId;
    public final String diagLan;
    public final DialogActions outer;

    public SoftIdLanCallback(DialogActions outer, String softId, String divisionSoftId, String diagLan) {
        this.outer = outer;
        this.softId = softId;
        this.divisionSoftId = divisionSoftId;
        this.diagLan = diagLan;
    }

    @Override
    public void onSuccess(Object object) {
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", 60041);
        bundle.putString("softid", this.softId);
        bundle.putString("divisionSoftId", this.divisionSoftId);
        bundle.putString("diagLan", this.diagLan);
        DiagnoseDataHandler.getActivity(this.outer.handler).saveDiagnoseState(bundle);
    }

    @Override
    public void onFailure(Object object) {
        this.outer.handler.sendCommand("107", new byte[]{0, 1});
    }
}
