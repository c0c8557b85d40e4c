package com.renvenix.x431pro.activity.diagnose.fragment;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.caricon.SystemStatusCodeListAdapter;

/**
 * The system list page of a system scan: systems are addressed by their id, can be chosen for the
 * scan, and are entered by id.
 */
public class SysListTopViewFragment extends SystemStatusCodeFragment {
    public String selectedSystemId;

    @Override
    public SystemStatusCodeListAdapter createAdapter() {
        SystemStatusCodeListAdapter listAdapter = super.createAdapter();
        listAdapter.setSystemFragment(null);
        listAdapter.setSysListFragment(this);
        return listAdapter;
    }

    /** Feedback "82" selecting the system: 0, 0, 7, 1, 0, 1 and the four bytes of its id. */
    public void enterSystem(String systemId) {
        byte[] ids = ByteHexHelper.hexStringToBytes(systemId);
        if (getCallback() == null || ids == null || ids.length < 4) {
            return;
        }
        getCallback().onRawData("82", new byte[]{0, 0, 7, 1, 0, 1, ids[0], ids[1], ids[2], ids[3]});
    }

    /** A system was chosen or unchosen for the scan: the list shows the new choice. */
    public void onChoiceChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void requestDtcHelp(String systemId, int childPosition, int source) {
        openDtcHelp(findFaultCode(indexOf(systemId), childPosition), source);
    }

    public void selectFaultCode(String systemId, int childPosition) {
        selectedSystemId = systemId;
        selectFaultCode(indexOf(systemId), childPosition);
    }

    public final int indexOf(String systemId) {
        for (int i = 0; i < systemList.size(); i++) {
            if (systemId != null && systemId.equals(systemList.get(i).getSystemID())) {
                return i;
            }
        }
        return -1;
    }
}
