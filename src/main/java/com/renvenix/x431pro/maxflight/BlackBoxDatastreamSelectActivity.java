/*
 * Builds a multiple-choice list from the first frame of the shared recorder log and turns the
 * ticked rows into a string of '1' and '0' by row position. The confirm button then starts the
 * chart page with that string and the count of ticked rows. List rows and the streams list share
 * their indexes, so mask position i is stream i of the first frame. A missing or empty log gives
 * an empty list, and confirm then only shows the nothing-selected hint.
 */
package com.renvenix.x431pro.maxflight;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.maxflight.chart.BlackBoxDSChartShowActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.ArrayList;
import java.util.List;

import app.core.pro.blackbox.BlackBoxData;
import core.util.ToastUtils;

/**
 * The streams of the opened recorder log (BlackBoxData.dataStreams, named by its first frame) to tick; the
 * ticked ones are shown as charts. The chart page gets them as "DataStreamMask" (a 1 or 0 a stream, in the
 * log's order) and "DataStreamCount".
 */
public class BlackBoxDatastreamSelectActivity extends BaseActivity {
    public ListView streamList;
    /**
     * This is a copy of the first frame only, and its size fixes the mask length. The chart page
     * applies the same mask by index to every frame of the log.
     */
    public final List<DsBean> streams = new ArrayList<DsBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleObject(R.string.history_data_title);
        List<List<DsBean>> frames = BlackBoxData.dataStreams;
        // This guards against a null log, an empty log and a null first frame. Any of these leaves
        // streams empty.
        if (frames != null && !frames.isEmpty() && frames.get(0) != null) {
            streams.addAll(frames.get(0));
        }
        List<String> names = new ArrayList<String>();
        for (DsBean stream : streams) {
            names.add(stream.getName());
        }
        streamList = new ListView(this);
        streamList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        streamList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        setContentView(streamList);
        setBottomButtonsById(R.string.btn_confirm);
    }

    /** The ticked streams as 1 and 0 in the log's order. */
    public String selectionMask() {
        // A null result is treated as nothing ticked, which gives all '0'. With three streams and
        // rows 0 and 2 ticked, the mask is "101".
        SparseBooleanArray checked = streamList.getCheckedItemPositions();
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < streams.size(); i++) {
            mask.append(checked != null && checked.get(i) ? '1' : '0');
        }
        return mask.toString();
    }

    @Override
    public void onBottomButtonClick(int buttonIndex, View btnView) {
        super.onBottomButtonClick(buttonIndex, btnView);
        String mask = selectionMask();
        // Removing every '0' leaves only the '1's, so the length is the ticked count: "101" gives
        // 2.
        int count = mask.replace("0", "").length();
        // With nothing ticked, the chart page is never started.
        if (count == 0) {
            ToastUtils.showMessage(this, R.string.common_unselect_any);
            return;
        }
        Intent intent = new Intent(this, BlackBoxDSChartShowActivity.class);
        intent.putExtra("DataStreamMask", mask);
        intent.putExtra("DataStreamCount", count);
        startActivity(intent);
    }
}
