package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.base.main.activity.diagnose.adapter.ReceiveDataAdapter;
import app.can.data.CanFrameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The send table of the receive/send screen: the frames to send, one checkable row each (ID, data,
 * count, frame interval), which can be added, deleted, moved up and down and checked all at once.
 */
public class MainEngineSendDataContainer extends LinearLayout {
    /** Results of moveSelected, each shown as a tip by the screen. */
    public static final int MOVE_NONE_SELECTED = 0;
    public static final int MOVE_MANY_SELECTED = 1;
    public static final int MOVE_AT_BOTTOM = 2;
    public static final int MOVE_AT_TOP = 3;
    public static final int MOVE_DONE = -1;

    public ListView listView;
    public List<CanFrameData> dataList = new ArrayList<>();
    public SendDataAdapter adapter;

    public MainEngineSendDataContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_main_engine_send_data_container, this, true);
        listView = root.findViewById(R.id.lv_send_data_table);
        adapter = new SendDataAdapter();
        listView.setAdapter(adapter);
    }

    public List<CanFrameData> getDataList() {
        return dataList;
    }

    /** Replaces the whole table, e.g. with one loaded from a file. */
    public void setSendDataList(List<CanFrameData> frames) {
        dataList = frames;
        adapter.notifyDataSetChanged();
    }

    public void addSendData(CanFrameData frame) {
        dataList.add(frame);
        adapter.notifyDataSetChanged();
        listView.setSelection(dataList.size() - 1);
    }

    /** Removes the checked rows; false when none was checked. */
    public boolean deleteSelected() {
        boolean deleted = false;
        for (Iterator<CanFrameData> it = dataList.iterator(); it.hasNext(); ) {
            if (it.next().isChecked()) {
                it.remove();
                deleted = true;
            }
        }
        adapter.notifyDataSetChanged();
        return deleted;
    }

    /**
     * Moves the one checked row down (direction 1) or up (2). Returns MOVE_DONE, or why it did not:
     * no row or more than one row checked, or the row already at the bottom or the top.
     */
    public int moveSelected(int direction) {
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                if (index != -1) {
                    return MOVE_MANY_SELECTED;
                }
                index = i;
            }
        }
        if (index == -1) {
            return MOVE_NONE_SELECTED;
        }
        int target = direction == 1 ? index + 1 : index - 1;
        if (target >= dataList.size()) {
            return MOVE_AT_BOTTOM;
        }
        if (target < 0) {
            return MOVE_AT_TOP;
        }
        Collections.swap(dataList, index, target);
        adapter.notifyDataSetChanged();
        return MOVE_DONE;
    }

    public void setAllChecked(boolean checked) {
        for (CanFrameData frame : dataList) {
            frame.setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    public class SendDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_engine_send_data, parent, false);
            }
            final CanFrameData frame = dataList.get(position);
            CheckBox checkBox = convertView.findViewById(R.id.cb_send_item);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(frame.isChecked());
            checkBox.setOnCheckedChangeListener((button, isChecked) -> frame.setChecked(isChecked));
            ((TextView) convertView.findViewById(R.id.tv_send_item_id)).setText(String.format("%08X", frame.getCanId()));
            ((TextView) convertView.findViewById(R.id.tv_send_item_data)).setText(ReceiveDataAdapter.toHex(frame.getSendData()));
            ((TextView) convertView.findViewById(R.id.tv_send_item_count)).setText(String.valueOf(frame.getCount()));
            ((TextView) convertView.findViewById(R.id.tv_send_item_frame)).setText(String.valueOf(frame.getFrame()));
            return convertView;
        }
    }
}
