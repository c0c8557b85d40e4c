/*
 * Result callback set up with a request code, a data string and a fail code. On success it saves
 * the request code and data string in the activity's diagnose state. On failure it passes the fail
 * code to SysListTopViewUtils.retDiagWhenFailure with the QUERY_WITH_JSON_ERROR_NO_LOGIN status
 * and null data.
 */
package app.diagnose.bind;

import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

public class RequestCodeCallback implements DiagnoseActivity.ResultCallback {
    public final String data;
    public final int failCode;
    public final int requestCode;
    public final DialogActions outer;

    public RequestCodeCallback(DialogActions outer, int requestCode, String data, int failCode) {
        this.outer = outer;
        this.requestCode = requestCode;
        this.data = data;
        this.failCode = failCode;
    }

    @Override
    public void onSuccess(Object object) {
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", this.requestCode);
        bundle.putString("data", this.data);
        DiagnoseDataHandler.getActivity(this.outer.handler).saveDiagnoseState(bundle);
    }

    @Override
    public void onFailure(Object object) {
        SysListTopViewUtils.getInstance().retDiagWhenFailure(this.failCode, SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NO_LOGIN, null);
    }
}
