package app.suite.pro.ui.datastream.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.suite.pro.ui.datastream.graph.SampleDataManager;

/**
 * The rows of one page of a data stream list: name, value, standard value (the loaded sample's
 * range when there is one) and unit. A tap opens the item's graph; in select mode it ticks the
 * item instead. An item's position in the whole stream is its sn, so the selection holds items of
 * any page, in the order they were ticked.
 */
public class DataStreamAdapter extends BaseAdapter {

    public interface ItemListener {
        void onGraphItemClick(int position);
    }

    private final Context context;
    private final List<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
    private final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private ItemListener itemListener;
    private boolean selectMode = false;
    private boolean hasSampleData = false;
    private int focusPosition = -1;
    private int clickedPosition = -1;

    public DataStreamAdapter(String showType, String mask, Context context, boolean interceptKeys) {
        this.context = context;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    /** The rows of the page shown. */
    public void setItems(List<BasicDataStreamBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** The row the keys are on (highlighted), -1 for none. */
    public void setFocusPosition(int position) {
        focusPosition = position;
        notifyDataSetChanged();
    }

    /** Leaving select mode drops the selection. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public void setSampleData(boolean hasSampleData, ArrayList<BasicSampleDataStreamBean> list) {
        this.hasSampleData = hasSampleData;
    }

    /** A tap on a row: ticks or unticks it in select mode, else opens its graph. */
    public void clickItem(int row) {
        if (row < 0 || row >= items.size()) {
            return;
        }
        clickedPosition = row;
        if (selectMode) {
            Integer position = items.get(row).getSn();
            if (!selectedPositions.remove(position)) {
                selectedPositions.add(position);
            }
            notifyDataSetChanged();
        } else if (itemListener != null) {
            itemListener.onGraphItemClick(row);
        }
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /** The stream positions of the ticked items, in the order they were ticked. */
    public ArrayList<Integer> getSelectedPositions() {
        return new ArrayList<Integer>(selectedPositions);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BasicDataStreamBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_replay_data_stream, parent, false);
        }
        BasicDataStreamBean bean = items.get(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_select);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(selectedPositions.contains(bean.getSn()));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(bean.getValue());
        ((TextView) convertView.findViewById(R.id.tv_unit)).setText(bean.getUnit());
        String standard = hasSampleData ? SampleDataManager.getInstance().getMaxMinText(bean.getId()) : bean.getStandardvalue();
        ((TextView) convertView.findViewById(R.id.tv_stand_value)).setText(TextUtils.isEmpty(standard) ? "" : standard);
        convertView.setActivated(position == focusPosition);
        return convertView;
    }
}
