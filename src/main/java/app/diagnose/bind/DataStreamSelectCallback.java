/*
 * Handles a list request result by hiding the loading dialog and opening a
 * DataStreamSelectFragment built from the stored data list and multi flag. On success the server's
 * select list is added to the fragment arguments. On failure the same fragment opens without it,
 * so the screen is shown either way.
 */
package app.diagnose.bind;

import android.app.Fragment;
import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;

import app.adas.model.FrameSelectResponse;
import app.diagnose.session.DiagnoseArgs;
import app.ui.dialog.DialogUtils;
import app.util2.ListRequestHelper;

import java.util.ArrayList;

public class DataStreamSelectCallback implements ListRequestHelper.ListResultCallback {
    public final ArrayList dataList;
    public final boolean multi;
    public final DialogActions outer;

    public DataStreamSelectCallback(DialogActions outer, ArrayList dataList, boolean multi) {
        this.outer = outer;
        this.dataList = dataList;
        this.multi = multi;
    }

    @Override
    public void onSuccess(int i, Object object) {
        DialogUtils.dismissLoading(DiagnoseDataHandler.getContext(this.outer.handler));
        // The success object must be a FrameSelectResponse; any other type throws
        // ClassCastException here, after the loading dialog has already been dismissed.
        ArrayList<String> selectList = ((FrameSelectResponse) object).getData().getSelectList();
        Fragment fragment = new DataStreamSelectFragment();
        Bundle args = DiagnoseArgs.buildArgs(this.dataList, this.multi);
        args.putStringArrayList("SelectList", selectList);
        fragment.setArguments(args);
        this.outer.handler.showFragment(fragment, null, false);
    }

    @Override
    public void onFailure(int i, int statu) {
        DialogUtils.dismissLoading(DiagnoseDataHandler.getContext(this.outer.handler));
        Fragment fragment = new DataStreamSelectFragment();
        fragment.setArguments(DiagnoseArgs.buildArgs(this.dataList, this.multi));
        this.outer.handler.showFragment(fragment, null, false);
    }
}
