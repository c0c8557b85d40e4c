package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.suite.pro.ui.datastream.adapter.DataStreamAdapter;

/**
 * The live data stream page of a diagnosis: one row per item (name, value, unit), its values
 * replaced while it shows (onDataStreamUpdate). Its display modes (list, selecting items, table of
 * the selected items, graph) are what the replay page reports to its callback; subItemMode is set
 * while the stream shows the sub-items of one item, which the graph then draws all at once.
 */
public class DataStreamShowFragment extends BaseDataStreamShowingFragment {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_TABLE = 2;
    public static final int MODE_GRAPH = 3;

    public static boolean subItemMode = false;

    public ArrayList<BasicDataStreamBean> items = new ArrayList<>();
    public DataStreamAdapter adapter;
    public ListView listView;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.data_stream);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_stream_show, container, false);
        listView = (ListView) view.findViewById(R.id.lv_data_stream);
        adapter = new DataStreamAdapter(null, null, getActivity(), false);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The new values of the items come to the page shown.
        if (getCallback() != null) {
            getCallback().setDataCallback(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (getCallback() != null) {
            getCallback().setDataCallback(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDataStream(ArrayList<BasicDataStreamBean> list, ArrayList<BasicButtonBean> buttons) {
        super.onDataStream(list, buttons);
        onDataStreamUpdate(list);
    }

    @Override
    public void onDataStreamUpdate(ArrayList<BasicDataStreamBean> list) {
        super.onDataStreamUpdate(list);
        items = list == null ? new ArrayList<BasicDataStreamBean>() : list;
        if (adapter != null) {
            adapter.setItems(items);
        }
    }
}
