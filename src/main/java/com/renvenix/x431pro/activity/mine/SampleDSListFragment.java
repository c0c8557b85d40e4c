/*
 * Reloads the saved samples on each resume, turns each one into a two-line text row, and hands the
 * tapped one to the subclass's onSampleClick. The samples list and the adapter rows are filled in
 * the same loop order, so a list position maps straight to its sample. When the list is empty, the
 * no-record view is shown.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util2.DataStreamCache;
import app.util2.DataStreamCache.SampleFileInfo;

/**
 * The sample data streams saved on this device (standard value ranges taken while diagnosing),
 * newest first: vehicle, system and date of each. What a tap does is the subclass's.
 */
public abstract class SampleDSListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public View emptyView;
    public final List<SampleFileInfo> samples = new ArrayList<>();

    /** The file a sample is kept in. */
    public static File sampleFile(SampleFileInfo sample) {
        // Joins the sample folder, the sample's file name and the sample suffix;
        // ModifySampleDSFragmentForSetting uses the same rule to load a sample by name.
        return new File(DataStreamCache.SAMPLE_DIR + sample.getFilename() + DataStreamCache.FILE_SUFFIX);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_file_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_report_files);
        emptyView = view.findViewById(R.id.tv_no_record);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refilling, so that returning to the page does not repeat entries.
        samples.clear();
        samples.addAll(DataStreamCache.listSampleFiles(""));
        List<String> rows = new ArrayList<>();
        // Minute precision in a fixed English locale, so the date reads the same whatever the
        // device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        for (SampleFileInfo sample : samples) {
            // The first line holds vehicle, model and year; the second holds the system and the
            // creation time, which Date takes in milliseconds.
            rows.add(sample.getVehicleSoftname() + " " + sample.getModel() + " " + sample.getYear() + "\n"
                    + sample.getSysName() + "  " + format.format(new Date(sample.getCreateDate())));
        }
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(samples.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onSampleClick(samples.get(position));
    }

    public abstract void onSampleClick(SampleFileInfo sample);
}
