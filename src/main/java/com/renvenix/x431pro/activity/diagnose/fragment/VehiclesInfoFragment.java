/*
 * Lists the vehicle fields found in the arguments as "label: value" rows, one per field present.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle the AI diagnosis recognised, as its arguments give it: VIN, plate, make, model,
 * year and engine data, each line shown when known.
 */
public class VehiclesInfoFragment extends BaseFragment {
    public ListView infoList;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.vehicle_info_title);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        infoList = (ListView) root.findViewById(R.id.lv_vehicles);
        infoList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                lines(getArguments() == null ? new Bundle() : getArguments())));
        return root;
    }

    /** "label: value" for each known field of the vehicle. */
    public List<String> lines(Bundle vehicle) {
        // keys and labels are parallel arrays: the same index pairs a key with its label, so both
        // must change together.
        String[] keys = {"vin", "plate", "carBrand", "market_car_model", "year", "engine", "displacement"};
        int[] labels = {R.string.vehicle_info_vin, R.string.emission_plate, R.string.vehicle_info_make,
                R.string.filter_car_model, R.string.car_year, R.string.engine_model, R.string.vehicle_info_displacement};
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            String value = vehicle.getString(keys[i]);
            // A missing key gives null from getString and is skipped like an empty value; with
            // only "vin" and "year" set, two lines result.
            if (!TextUtils.isEmpty(value)) {
                lines.add(getString(labels[i]) + ": " + value);
            }
        }
        return lines;
    }
}
