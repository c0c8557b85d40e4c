package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import java.util.ArrayList;

import app.adas.model.SoftwareVersion;
import app.util2.AppUtils;

/**
 * The version picker of a vehicle's software (arguments: "carname", "carname_zh", "softpackageid",
 * "areaId", as the make screens and DiagnoseSession.openSoftVersionSelect give them): the installed
 * versions, newest first; picking one starts the diagnosis with it. Diagnosis runs in
 * DiagnoseActivity, so another host hands the arguments on to it ("select_version").
 */
public class SelectSoftVersionFragment extends BaseDiagnoseFragment implements AdapterView.OnItemClickListener {
    public ListView versionListView;
    public ArrayList<SoftwareVersion> versions = new ArrayList<SoftwareVersion>();

    public Bundle getVersionArgs() {
        return getArguments() != null ? getArguments() : getBundle();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_soft_version, container, false);
        versionListView = (ListView) root.findViewById(R.id.lv_soft_version);
        if (!(getActivity() instanceof DiagnoseActivity)) {
            AppUtils.startDiagnoseActivity(getActivity(), DiagnoseActivity.class,
                    new Intent().putExtra("select_version", getVersionArgs()));
            return root;
        }
        DiagnoseActivity activity = (DiagnoseActivity) getActivity();
        activity.loadCarInfo(getVersionArgs());
        if (activity.versionList != null) {
            versions = activity.versionList;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (SoftwareVersion version : versions) {
            names.add(version.getVersion());
        }
        versionListView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        versionListView.setOnItemClickListener(this);
        setTitle(activity.carName == null ? "" : activity.carName);
        return root;
    }

    /**
     * Starts the chosen version as a start from the car list does (loadBundleArgs): the shown name
     * and the device's serial number, then the version's path and language (handleAutoSearchResult).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiagnoseActivity activity = (DiagnoseActivity) getActivity();
        activity.selectVersion(position);
        activity.appName = activity.carName;
        activity.carName = activity.serialNo;
        activity.menuItems2 = versions;
        activity.handleAutoSearchResult(position, getVersionArgs());
    }
}
