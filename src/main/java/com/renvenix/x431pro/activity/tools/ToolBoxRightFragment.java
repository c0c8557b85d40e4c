package com.renvenix.x431pro.activity.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.tools.launcher.ToolLauncher;

/** The toolbox's test pane: its button starts the test tool of the toolbox type ("toolboxtype"). */
public class ToolBoxRightFragment extends BaseFragment {

    /** The launcher's tool id for a toolbox type: each scope box its own oscilloscope, the oscilloscope for any other type. */
    public static int toolIdOf(String toolBoxType) {
        if ("analyzeBattery".equals(toolBoxType)) {
            return 50331648;
        } else if ("vedioScope".equals(toolBoxType)) {
            return 524288;
        } else if ("SensorSimulator".equals(toolBoxType)) {
            return 6291456;
        } else if ("o1-2scopebox".equals(toolBoxType)) {
            return 25165824;
        } else if ("o2-2scopebox".equals(toolBoxType)) {
            return Integer.MIN_VALUE;
        }
        return 262144;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_right_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        final int toolId = toolIdOf(args == null ? null : args.getString("toolboxtype"));
        mContentView.findViewById(R.id.btn_start_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolLauncher.getInstance().launchItem(getActivity(), toolId);
            }
        });
    }
}
