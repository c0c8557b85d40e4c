/*
 * Loads the sample named by the "sample_name" argument from the sample folder and lists each of
 * its data streams with editable least and maximal values. Edits go straight into the stream
 * objects as the user types, through watchers that RangeAdapter attaches to each row. The save
 * button then writes sample again under its name. Without a name, or without a loadable file, the
 * page shows a missing-file message and the save button is disabled.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.util2.DataStreamCache;
import app.util2.DataStreamCache.SampleFileInfo;
import core.util.ToastUtils;

/**
 * Changes the standard ranges (least and maximal value) of the data streams of a saved sample
 * ("sample_name") and saves the sample again.
 */
public class ModifySampleDSFragmentForSetting extends BaseFragment implements View.OnClickListener {
    public static final String EXTRA_SAMPLE_NAME = "sample_name";

    /**
     * Null when no name was passed or the file could not be loaded; the save button is then
     * disabled and gets no listener, so onClick never sees it null.
     */
    public SampleFileInfo sample;
    public String sampleName;
    /**
     * The sample's stream objects, in list order; the adapter's positions index this list.
     */
    public final List<BasicSampleDataStreamBean> streams = new ArrayList<>();

    /** The number typed, or the old value when the text is no number. */
    public static double parseOr(String text, double old) {
        try {
            // Example: " 12.5 " gives 12.5, while "", "-" or "abc" keep the old value, so clearing
            // a field or typing part of a number does not zero the range.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_sample_ds, container, false);
        sampleName = getArguments() == null ? null : getArguments().getString(EXTRA_SAMPLE_NAME);
        if (sampleName != null) {
            // The path joins the sample folder, the name and the sample suffix.
            sample = DataStreamCache.loadSampleFile(
                    DataStreamCache.SAMPLE_DIR + sampleName + DataStreamCache.FILE_SUFFIX, sampleName);
        }
        TextView title = (TextView) view.findViewById(R.id.tv_sample_title);
        if (sample == null) {
            title.setText(R.string.report_file_unexists);
            view.findViewById(R.id.btn_sample_save).setEnabled(false);
            return view;
        }
        title.setText(sample.getVehicleSoftname() + " " + sample.getSysName());
        if (sample.getArSampleDataStream() != null) {
            streams.addAll(sample.getArSampleDataStream());
        }
        ((ListView) view.findViewById(R.id.lv_sample_streams)).setAdapter(new RangeAdapter());
        view.findViewById(R.id.btn_sample_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Writes sample under its name; the range edits were made on the stream objects that
        // streams took from it, so nothing is collected from the rows here.
        if (DataStreamCache.saveSampleFile(sample, sampleName)) {
            ToastUtils.show(mContext, R.string.sample_ds_saved);
        } else {
            ToastUtils.show(mContext, R.string.report_file_unexists);
        }
    }

    /** One row per stream: title, least and maximal value (editable) and unit. */
    public class RangeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return streams.size();
        }

        @Override
        public Object getItem(int position) {
            return streams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so every row gets its own
            // fields and watchers instead of adding listeners to a reused row.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_sample_stream_range, parent, false);
            final BasicSampleDataStreamBean stream = streams.get(position);
            ((TextView) row.findViewById(R.id.tv_stream_title)).setText(stream.getTitle());
            ((TextView) row.findViewById(R.id.tv_stream_unit)).setText(stream.unit);
            EditText min = (EditText) row.findViewById(R.id.et_stream_min);
            EditText max = (EditText) row.findViewById(R.id.et_stream_max);
            min.setText(String.valueOf(stream.getLeast_value()));
            max.setText(String.valueOf(stream.getMaximal_value()));
            // The watchers are added after the fields are filled, so setting the starting text
            // does not write back. Each keystroke then parses the whole text; for example, typing
            // "1" and then "15" sets 1 and then 15.
            min.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    stream.setLeast_value(parseOr(s.toString(), stream.getLeast_value()));
                }
            });
            max.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    stream.setMaximal_value(parseOr(s.toString(), stream.getMaximal_value()));
                }
            });
            return row;
        }
    }

    /**
     * Empties the other two TextWatcher methods, so the rows' watchers only need afterTextChanged.
     */
    abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
