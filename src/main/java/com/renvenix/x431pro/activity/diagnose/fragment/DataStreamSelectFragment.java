/*
 * Builds a checkable list from the fragment arguments and, on the confirm button, packs the
 * checked positions into a frame sent through the callback as feedback "82". Titles come from
 * BasicDataStreamBean items or from each entry's string form. Pre-checking matches by title, so
 * every stream whose title is in "SelectList" is checked, including two streams that share a
 * title.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.diagnose.session.DiagnoseArgs;
import core.util.ToastUtils;

/**
 * The data stream selection page: the streams of the arguments (DiagnoseArgs) as a list to check,
 * one or several as "MultiSelect" allows, those named in "SelectList" checked at the start. Confirmed,
 * the checked items go to the diagnosis program (answer "82": a count, then their indexes); none
 * checked is refused.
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
        // Missing arguments act as an empty bundle: single choice, no streams and nothing checked.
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
        // In single mode the ListView keeps at most one position checked, so the frame then
        // carries one index.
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
        // The bar holds only the confirm button, so rightBottomClickEvent treats every tap as a
        // confirm and does not look at the id.
        initBottomView(new String[]{}, R.string.common_confirm);
        return root;
    }

    @Override
    public void rightBottomClickEvent(int id, View v) {
        super.rightBottomClickEvent(id, v);
        // The array can also hold positions that were checked and then unchecked, with the value
        // false, hence the valueAt test.
        SparseBooleanArray checked = streamList.getCheckedItemPositions();
        ByteArrayOutputStream chosen = new ByteArrayOutputStream();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // Each position is written as a single byte, its low eight bits.
                chosen.write(checked.keyAt(i));
            }
        }
        if (chosen.size() == 0) {
            ToastUtils.show(getActivity(), R.string.common_unselect_any);
            return;
        }
        // Layout: byte 0 stays 0, bytes 1 and 2 hold the length after the first three bytes with
        // the high byte first, byte 3 is the count, then come the indexes. For example, positions
        // 2 and 5 give six bytes: 0, 0, 3, 2, 2, 5.
        byte[] frame = new byte[4 + chosen.size()];
        frame[1] = (byte) ((frame.length - 3) >> 8);
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) chosen.size();
        System.arraycopy(chosen.toByteArray(), 0, frame, 4, chosen.size());
        getCallback().onRawData("82", frame);
    }
}
