/*
 * Builds one text row per vehicle of the saved list and keeps the beans in the same order. A tap
 * stores the chosen vehicle's software in the session and replaces this page with
 * VehiclesInfoFragment, carrying the VIN and the vehicle's fields.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import java.util.ArrayList;
import java.util.List;

import app.diagnose.session.DiagnoseSession;

/**
 * The vehicles one VIN matched (the session's saved "vehicles_list"): the user picks one, whose
 * software becomes the session's, and its details follow on VehiclesInfoFragment.
 */
public class VehiclesInfoCheckFragment extends BaseFragment {
    public ListView vehicleList;
    /**
     * Filled in the same loop as the rows, so a list position indexes both.
     */
    public final List<AutoCodeBean> vehicles = new ArrayList<>();

    @Override
    public String getFragmentTitle() {
        return getString(R.string.vehicle_info_title);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        vehicleList = (ListView) root.findViewById(R.id.lv_vehicles);
        // Declared final so the click lambda can read the VIN from it later.
        final Bundle saved = DiagnoseSession.getInstance().getSavedBundle();
        ArrayList<AutoCodeBean> found = saved == null ? null : saved.<AutoCodeBean>getParcelableArrayList("vehicles_list");
        List<String> rows = new ArrayList<>();
        // With no saved bundle or list, the page shows an empty list and no click can happen.
        if (found != null) {
            for (AutoCodeBean vehicle : found) {
                vehicles.add(vehicle);
                rows.add(vehicle.getCarBrand() + " " + vehicle.getCarModel() + " " + vehicle.getYear() + " " + vehicle.getEngine());
            }
        }
        vehicleList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        vehicleList.setOnItemClickListener((parent, view, position, id) -> {
            AutoCodeBean vehicle = vehicles.get(position);
            DiagnoseSession.getInstance().setSoftInfo(vehicle.getAutoCode(), vehicle.getCarBrand());
            Bundle bundle = new Bundle();
            // saved is not null here, since rows exist only when it was. The VIN comes from the
            // saved bundle; every other field comes from the picked vehicle.
            bundle.putString("vin", saved.getString("vin"));
            // These keys match what VehiclesInfoFragment.lines reads. "plate" is never set, so no
            // plate line shows, and "autoCode" is not among the keys it shows.
            bundle.putString("carBrand", vehicle.getCarBrand());
            bundle.putString("market_car_model", vehicle.getCarModel());
            bundle.putString("year", vehicle.getYear());
            bundle.putString("engine", vehicle.getEngine());
            bundle.putString("displacement", vehicle.getDisplacement());
            bundle.putString("autoCode", vehicle.getAutoCode());
            // The session records the next page before the swap.
            DiagnoseSession.getInstance().setCurrentFragment2(VehiclesInfoFragment.class.getName());
            deleteAndAddFragment(VehiclesInfoFragment.class.getName(), bundle);
        });
        return root;
    }
}
