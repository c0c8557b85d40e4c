/*
 * Registers itself as the callback's data receiver while its view exists, and each onFlowChart
 * call replaces the list with one line per flow point: the title, two spaces and the state text
 * chosen by statusText. The registration is dropped in onDestroyView, so charts sent afterwards no
 * longer reach the detached list.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartData;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

/**
 * The flow chart of the automatic write-VIN diagnosis after its last step: each flow point with
 * its state, refreshed as the diagnosis sends the chart.
 */
public class FlowChartDataShowFragment extends BaseDiagnoseFragment {
    public ListView pointList;
    public ArrayAdapter<String> pointAdapter;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.flow_chart_fragment_title);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_flow_chart_show, container, false);
        pointList = (ListView) root.findViewById(R.id.lv_flow_points);
        pointAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        pointList.setAdapter(pointAdapter);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered only after onCreateFragmentView has created pointAdapter, so an incoming
        // chart finds the adapter set.
        getCallback().setDataCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getCallback() != null) {
            getCallback().setDataCallback(null);
        }
    }

    @Override
    public void onFlowChart(BasicFlowChartBean data) {
        // Cleared first because each chart is a whole new set of points, not an update to the
        // shown ones.
        pointAdapter.clear();
        for (BasicFlowChartData point : data.getArrFlowPoint()) {
            pointAdapter.add(point.getTitle() + "  " + getString(statusText(point.getStatus())));
        }
        pointAdapter.notifyDataSetChanged();
    }

    /** 1 running, 2 done, anything else waiting. */
    public static int statusText(int status) {
        // Status 2 gives R.string.success, 1 gives the running text, and any other value, such as
        // 0 or 3, gives the waiting text.
        return status == 2 ? R.string.success : status == 1 ? R.string.flow_point_running : R.string.flow_point_waiting;
    }
}
