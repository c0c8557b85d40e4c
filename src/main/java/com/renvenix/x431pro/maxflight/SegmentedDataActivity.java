/*
 * Lists the segments of the last recorder sync, copied from BlackBoxData.segmentDataStreams when
 * that is set, with one text row per segment. Tapping a row replaces the shared opened log,
 * BlackBoxData.dataStreams, with that segment's frames and then starts the stream picker. The
 * picker reads that shared field when it is created, so the field must be assigned before the
 * start.
 */
package com.renvenix.x431pro.maxflight;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.pro.blackbox.BlackBoxData;
import app.util2.AppUtils;

/**
 * The segments that the last recorder sync read (BlackBoxData.segmentDataStreams), a row each with the
 * time it starts and its frame count; a segment that is chosen becomes the opened data
 * (BlackBoxData.dataStreams) and its streams can be picked.
 */
public class SegmentedDataActivity extends BaseActivity {
    public ListView segmentList;
    /**
     * Each segment is a list of frames, and each frame is a list of stream values. A row's
     * position is its segment's index here.
     */
    public final List<List<List<DsBean>>> segments = new ArrayList<List<List<DsBean>>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleObject(R.string.segmented_sync);
        if (BlackBoxData.segmentDataStreams != null) {
            segments.addAll(BlackBoxData.segmentDataStreams);
        }
        List<String> rows = new ArrayList<String>();
        DateFormat format = DateFormat.getDateTimeInstance();
        for (List<List<DsBean>> segment : segments) {
            // The start is the time of the first value of the first frame. An empty segment or
            // empty first frame uses 0, which shows as the epoch in local time. A segment of 120
            // frames shows its start followed by "  (120)".
            long start = segment.isEmpty() || segment.get(0).isEmpty() ? 0 : segment.get(0).get(0).getTime();
            rows.add(format.format(new Date(start)) + "  (" + segment.size() + ")");
        }
        segmentList = new ListView(this);
        segmentList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        segmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new outer list is made, so later changes to the opened log's list leave the
                // stored segment untouched. The frame lists inside are still shared.
                BlackBoxData.dataStreams = new ArrayList<List<DsBean>>(segments.get(position));
                AppUtils.startActivity(SegmentedDataActivity.this, BlackBoxDatastreamSelectActivity.class);
            }
        });
        setContentView(segmentList);
    }
}
