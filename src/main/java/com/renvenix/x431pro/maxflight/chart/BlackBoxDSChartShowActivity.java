package com.renvenix.x431pro.maxflight.chart;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.replay.ReplayListFragment;

/**
 * Replays a black box recording's data stream as charts, outside a diagnosis session; the
 * intent's extras name the recording for the replay page.
 */
public class BlackBoxDSChartShowActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(ReplayListFragment.class.getName(), getIntent().getExtras());
        }
    }
}
