/*
 * Shows a report's data stream values as one header row followed by one row per stream bean.
 * Position 0 maps to DataStreamTitleViewHolder and every later position to DataStreamViewHolder,
 * which reads dataStreams at position minus one. Both holders check the model's stand-value flag
 * to decide whether the standard value column appears, and the header title appends the text for
 * the repair type given at construction.
 */
package app.caricon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.adas.model.DataStreamModel;
import app.adas.model.DiagnoseReport;

import java.util.List;

public class DataStreamAdapter extends ReportRecyclerAdapter {
    public List<BasicDataStreamBean> dataStreams;
    public Context context;
    public DataStreamModel carReport;
    /**
     * Stays 0 when the two-argument constructor is used; it is read when a header holder is
     * created.
     */
    public int repairType;

    public DataStreamAdapter(Context context, DataStreamModel carReport) {
        this.context = context;
        this.carReport = carReport;
        this.dataStreams = carReport.getListWithSub();
    }

    public DataStreamAdapter(Context context, DataStreamModel carReport, int repairType) {
        this(context, carReport);
        this.repairType = repairType;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, e.g. 3 streams give 4 items; a null list gives 0, so not
        // even the header is shown.
        return dataStreams == null ? 0 : dataStreams.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a stream row; onCreateViewHolder handles exactly these
        // two.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header needs no binding because its text is set when its holder is created; e.g. row
        // position 2 reads dataStreams.get(1).
        if (getItemViewType(position) == 1) {
            BasicDataStreamBean dataStreamBean = dataStreams.get(position - 1);
            DataStreamViewHolder dataStreamViewHolder = (DataStreamViewHolder) holder;
            dataStreamViewHolder.bindBean(dataStreamBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View entryView = LayoutInflater.from(context).inflate(R.layout.item_report_data_stream_title, parent, false);
                return new DataStreamTitleViewHolder(entryView);
            case 1:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_report_data_stream_node, parent, false);
                return new DataStreamViewHolder(itemView);

            default:
                // getItemViewType only returns 0 or 1, so this branch is not reached through it.
                return null;
        }
    }

    public class DataStreamTitleViewHolder extends ReportRecyclerViewHolder {
        public TextView titleView;
        public TextView nameView;
        public TextView valueView;
        public TextView standValueView;
        public TextView unitView;

        public DataStreamTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            if(GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            standValueView = (TextView) itemView.findViewById(R.id.tv_stand_value);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
            // The standard value column is shown only when the model's flag equals the string "1";
            // null or any other value hides it.
            if ("1".equals(carReport.getHaveStandValue())) {
                standValueView.setVisibility(View.VISIBLE);
            } else {
                standValueView.setVisibility(View.GONE);
            }
            // The title is the data stream result label followed by the text for the stored repair
            // type.
            titleView.setText(context.getString(R.string.data_stream_diag_result) + DiagnoseReport.getRepairTypeString(context, repairType));
        }
    }

    public class DataStreamViewHolder extends ReportRecyclerViewHolder {
        public TextView nameView;
        public TextView valueView;
        public TextView standValueView;
        public TextView unitView;

        public DataStreamViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            standValueView = (TextView) itemView.findViewById(R.id.tv_stand_value);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
        }

        public void bindBean(BasicDataStreamBean dataStreamBean) {
            // Prefers the translated title and falls back to the raw title when the translation is
            // null or empty.
            nameView.setText(TextUtils.isEmpty(dataStreamBean.getTranslation_title()) ? dataStreamBean.getTitle() : dataStreamBean.getTranslation_title());
            int textColor;
            // Status "0" colors all four cells black and any other non-empty status red; an empty
            // status leaves the colors as they were, including colors from an earlier bind of this
            // holder.
            if (!TextUtils.isEmpty(dataStreamBean.getValuestatus())) {
                if ("0".equalsIgnoreCase(dataStreamBean.getValuestatus())) {
                    textColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
                } else {
                    textColor = context.getResources().getColor(R.color.red);
                }
                nameView.setTextColor(textColor);
                valueView.setTextColor(textColor);
                standValueView.setTextColor(textColor);
                unitView.setTextColor(textColor);
            }

            // A bean with sub items is shown as a group heading: its name is forced black,
            // overriding any status color, and its value, standard value and unit are cleared.
            if (dataStreamBean instanceof BasicDataStreamWithSubItemBean) {
                nameView.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                valueView.setText("");
                standValueView.setText("");
                unitView.setText("");
            } else {
                valueView.setText(dataStreamBean.getValue());
                // Same flag check as in the header holder, applied per bind.
                if ("1".equals(carReport.getHaveStandValue())) {
                    standValueView.setVisibility(View.VISIBLE);
                    standValueView.setText(dataStreamBean.getStandardvalue());
                } else {
                    standValueView.setVisibility(View.GONE);
                }
                unitView.setText(dataStreamBean.getUnit());
            }
        }
    }
}
