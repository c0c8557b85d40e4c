/*
 * Backs a list view with the caller's list of CAN frames and renders each row from the frame's
 * direction, ID and payload. The list is held by reference, so rows change only when its owner
 * edits it and notifies the adapter.
 */
package app.base.main.activity.diagnose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.can.data.CanFrameData;

import java.util.List;

/**
 * The log of CAN frames sent and received by the receive/send screen, one row each: Send or Recv,
 * the ID as 8 hex digits and the data bytes.
 */
public class ReceiveDataAdapter extends BaseAdapter {
    public Context context;
    /**
     * Not copied: getDataList hands out this same list, and frames added to it show after
     * notifyDataSetChanged.
     */
    public List<CanFrameData> dataList;

    public ReceiveDataAdapter(Context context, List<CanFrameData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public List<CanFrameData> getDataList() {
        return dataList;
    }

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
        // Rows are recycled; only a missing row is inflated, and every text is set again below so
        // a reused row shows no old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_engine_receive_data, parent, false);
        }
        CanFrameData frame = dataList.get(position);
        // A received frame shows its received bytes, any other frame its sent bytes, matching the
        // Recv/Send label.
        byte[] data = frame.isReceiveData() ? frame.getReceiveData() : frame.getSendData();
        ((TextView) convertView.findViewById(R.id.tv_direction)).setText(frame.isReceiveData() ? "Recv" : "Send");
        ((TextView) convertView.findViewById(R.id.tv_can_id)).setText(String.format("%08X", frame.getCanId()));
        ((TextView) convertView.findViewById(R.id.tv_data)).setText(toHex(data));
        return convertView;
    }

    /** The bytes as upper-case hex pairs split by spaces, e.g. "02 01 0D". */
    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        // A null array gives an empty string.
        for (int i = 0; data != null && i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            // Masking with 0xFF keeps negative bytes at two digits: (byte) -1 becomes 255 and
            // prints as FF.
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }
}
