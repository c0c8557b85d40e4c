/*
 * Shows the fault codes of one topology system. setSystemInfo has to be called before
 * onActivityCreated, which fills in the system name and builds one line per code from its title,
 * description and status. Without system info or codes, the list holds a single line saying that
 * the system has no fault.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.ArrayList;

/**
 * The drawer beside the vehicle topology: the fault codes of the system the user touched.
 */
public class SysListTopViewRightDTCFragment extends BaseFragment {
    /**
     * Set by the caller and read only in onActivityCreated, so a value set later shows only once
     * the view is created again.
     */
    private BasicSysListTopSystemInfoBean systemInfo;

    public void setSystemInfo(BasicSysListTopSystemInfoBean systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sys_list_right_dtc, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> faults = new ArrayList<>();
        if (systemInfo != null) {
            ((TextView) mContentView.findViewById(R.id.tv_dtc_system_name)).setText(systemInfo.getSystemName());
            if (systemInfo.getSystemFaultCodeBean() != null) {
                for (Object item : systemInfo.getSystemFaultCodeBean()) {
                    // The list is iterated untyped here, so each element must be a
                    // BasicFaultCodeBean or the cast throws ClassCastException.
                    BasicFaultCodeBean fault = (BasicFaultCodeBean) item;
                    faults.add(fault.getTitle() + "  " + fault.getContext() + "  " + fault.getStatus());
                }
            }
        }
        // A placeholder line keeps the list from appearing blank when there is nothing to show.
        if (faults.isEmpty()) {
            faults.add(getString(R.string.system_no_fault));
        }
        ((ListView) mContentView.findViewById(R.id.lv_dtc_list)).setAdapter(
                new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, faults));
    }
}
