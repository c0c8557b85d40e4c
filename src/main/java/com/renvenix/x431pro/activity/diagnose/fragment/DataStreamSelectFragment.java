package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.diagnose.session.DiagnoseArgs;

/**
 * The data stream selection page: the streams of the arguments (DiagnoseArgs) as a list to check,
 * one or several as "MultiSelect" allows, those named in "SelectList" checked at the start.
 */
public class DataStreamSelectFragment extends BaseDiagnoseFragment {
    public ListView streamList;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.data_stream);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_data_stream_select, container, false);
        streamList = (ListView) root.findViewById(R.id.lv_data_stream_select);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        boolean multi = args.getBoolean(DiagnoseArgs.KEY_MULTI);
        ArrayList<?> streams = (ArrayList<?>) args.getSerializable(DiagnoseArgs.KEY_DATA_LIST);
        ArrayList<String> selected = args.getStringArrayList("SelectList");
        ArrayList<String> titles = new ArrayList<>();
        if (streams != null) {
            for (Object stream : streams) {
                titles.add(stream instanceof BasicDataStreamBean ? ((BasicDataStreamBean) stream).getTitle() : String.valueOf(stream));
            }
        }
        streamList.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        streamList.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, titles));
        if (selected != null) {
            for (int i = 0; i < titles.size(); i++) {
                if (selected.contains(titles.get(i))) {
                    streamList.setItemChecked(i, true);
                }
            }
        }
        return root;
    }
}
