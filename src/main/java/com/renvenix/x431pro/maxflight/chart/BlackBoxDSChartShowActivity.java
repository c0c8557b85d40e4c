package com.renvenix.x431pro.maxflight.chart;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.mine.replay.ReplayListFragment;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.ArrayList;
import java.util.List;

import app.core.pro.blackbox.BlackBoxData;
import app.suite.pro.ui.datastream.graph.DataStreamHelper;
import app.suite.pro.ui.datastream.graph.FragmentCallback;

/**
 * Replays the flight recorder log that is open (BlackBoxData.dataStreams, one frame of values a
 * read) on the data stream replay page, outside a diagnosis session: only the streams ticked in
 * "DataStreamMask" (a 1 or 0 a stream, in the log's order), one frame each interval. The bottom
 * button selects items and then shows them as a table.
 */
public class BlackBoxDSChartShowActivity extends BaseActivity implements FragmentCallback {
    /** The recording holds every item at once: not a stream the device sends in groups ("900"). */
    public static final String SHOW_TYPE_RECORDED = "0";

    public ReplayListFragment replayFragment;
    public DataStreamHelper player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (args.getString("DataStreamShow_Type") == null) {
            args.putString("DataStreamShow_Type", SHOW_TYPE_RECORDED);
        }
        player = new DataStreamHelper(toFrames(BlackBoxData.dataStreams, args.getString("DataStreamMask")),
                DataStreamHelper.FRAME_INTERVAL_MS);
        if (savedInstanceState == null) {
            addFragment(ReplayListFragment.class.getName(), args);
        }
        getFragmentManager().executePendingTransactions();
        replayFragment = (ReplayListFragment) getFragmentManager().findFragmentByTag(ReplayListFragment.class.getName());
        replayFragment.dataStreamHelper = player;
        replayFragment.setFragmentCallback(this);
        player.setListener(replayFragment);
        setBottomButtonsById(R.string.btn_select);
    }

    /**
     * The frames of the ticked streams: frame by frame, the values of the streams whose mask
     * character is '1', each numbered (sn) by its place among the ticked ones. A missing mask
     * ticks every stream.
     */
    public static List<List<BasicDataStreamBean>> toFrames(List<List<DsBean>> log, String mask) {
        List<List<BasicDataStreamBean>> frames = new ArrayList<List<BasicDataStreamBean>>();
        if (log == null) {
            return frames;
        }
        for (List<DsBean> read : log) {
            List<BasicDataStreamBean> frame = new ArrayList<BasicDataStreamBean>();
            for (int i = 0; read != null && i < read.size(); i++) {
                if (mask != null && (i >= mask.length() || mask.charAt(i) != '1')) {
                    continue;
                }
                DsBean value = read.get(i);
                BasicDataStreamBean bean = new BasicDataStreamBean();
                bean.sn = frame.size();
                bean.id = value.getPid();
                bean.title = value.getName();
                bean.value = value.getValue();
                bean.unit = value.getUnit() == null ? "" : value.getUnit();
                bean.help = "";
                frame.add(bean);
            }
            frames.add(frame);
        }
        return frames;
    }

    @Override
    public void onResume() {
        super.onResume();
        player.start();
    }

    @Override
    public void onPause() {
        player.stop();
        super.onPause();
    }

    @Override
    public void onBottomButtonClick(int viewId, View view) {
        super.onBottomButtonClick(viewId, view);
        replayFragment.onSelectClick();
    }

    /** The page's mode: selecting shows the button that opens the table; table and graph need none. */
    @Override
    public boolean onKey(int mode, KeyEvent event) {
        if (mode == DataStreamShowFragment.MODE_NORMAL) {
            setBottomButtonsById(R.string.btn_select);
        } else if (mode == DataStreamShowFragment.MODE_SELECT) {
            setBottomButtonsById(R.string.btn_confirm);
        } else {
            setBottomButtonsById();
        }
        return true;
    }

    /** Back closes the page's graph, table or select mode first, and leaves only when none is open. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && replayFragment != null && replayFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
