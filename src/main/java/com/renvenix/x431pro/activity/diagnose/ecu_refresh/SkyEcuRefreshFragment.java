/*
 * Shows the ECUs of one VIN in a list. onCreateView gives the adapter an empty list, then
 * loadEcuList asks SkyApi on its own thread and posts the answer to the main thread handler. The
 * handler swaps in the items and refreshes the summary. The adapter reports checkbox changes
 * through onItemCheckChanged, which recounts the checked rows, and row details through
 * onDetailClick. Any failed or partial answer shows as an empty list.
 */
package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.pro.ui.home.ItemClickListener;
import ecu.refresh.adapter.SkyEcuListAdapter;
import sky.api.SkyApi;
import sky.model.EcuUpgradeInfo;
import sky.model.VehicleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The ECUs of a vehicle (argument "vin") that the offline (Sky) service offers software for: the
 * list comes from SkyApi.findVehicle, each row shows the current and offered versions, and a row's
 * detail opens the ECU's part, supplier and hardware data. The count of checked rows is shown.
 */
public class SkyEcuRefreshFragment extends Fragment implements ItemClickListener {
    public static final String ARG_VIN = "vin";

    public SkyEcuListAdapter adapter;
    public TextView summaryView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sky_ecu_refresh, container, false);
        summaryView = (TextView) view.findViewById(R.id.tv_sky_ecu_summary);
        adapter = new SkyEcuListAdapter(getActivity(), this);
        adapter.setFragment(this);
        // Starts with an empty list so the list view and onItemCheckChanged have items to read
        // before any answer arrives.
        adapter.setItems(new ArrayList<EcuUpgradeInfo>());
        ((ListView) view.findViewById(R.id.lv_sky_ecu_list)).setAdapter(adapter);
        loadEcuList(getArguments() == null ? null : getArguments().getString(ARG_VIN));
        return view;
    }

    public void loadEcuList(final String vin) {
        // With no VIN argument nothing is fetched, and the empty list and the layout's summary
        // text stay as they are.
        if (vin == null || vin.isEmpty()) {
            return;
        }
        final SkyApi api = new SkyApi(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                VehicleResponse response = null;
                try {
                    // The network call runs off the main thread; any exception is treated the same
                    // as no answer.
                    response = api.findVehicle(vin);
                } catch (Exception e) {
                    response = null;
                }
                // A null response, result or ECU list each become an empty list, so the main
                // thread code never sees null.
                final List<EcuUpgradeInfo> ecus = response == null || response.getResult() == null
                        || response.getResult().getEcuList() == null
                        ? new ArrayList<EcuUpgradeInfo>() : response.getResult().getEcuList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran; getString and
                        // the views need it attached.
                        if (!isAdded()) {
                            return;
                        }
                        adapter.setItems(ecus);
                        adapter.notifyDataSetChanged();
                        // The summary depends on the new list, so it is counted again once the
                        // items are swapped.
                        onItemCheckChanged();
                    }
                });
            }
        }, "sky-vehicle").start();
    }

    @Override
    public void onItemCheckChanged() {
        int checked = 0;
        for (EcuUpgradeInfo info : adapter.getItems()) {
            if (info.isCheck()) {
                checked++;
            }
        }
        // Counts checked rows against all rows: with 7 ECUs of which 3 are checked, the format
        // gets 3 and 7.
        summaryView.setText(getString(R.string.sky_ecu_checked_count, checked, adapter.getCount()));
    }

    /** Shows the ECU's part number, supplier and hardware version. */
    public void onDetailClick(View view, int position) {
        // The position indexes the adapter's current items; the dialog text also passes the
        // software version as a fourth format argument.
        EcuUpgradeInfo info = adapter.getItems().get(position);
        new AlertDialog.Builder(getActivity())
                .setTitle(info.getEcuName())
                .setMessage(getString(R.string.sky_ecu_detail, info.getPartNo(), info.getSupplierName(),
                        info.getHwVersion(), info.getSwVersion()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
