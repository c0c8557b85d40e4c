/*
 * Shows one card per VIN check result, each with the VIN, an icon for whether all properties
 * matched, and a nested list filled by a new CarPropertyAdapter on every bind. The verify tips
 * text appears only on the first card.
 */
package app.caricon;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.model.VinDiagCarPropertyInfo;

import java.util.List;

public class VinDiagReportAdapter extends ReportRecyclerAdapter {
    public Context context;
    public List<VinDiagCarInfo> vinReports;

    public VinDiagReportAdapter(Context context, List<VinDiagCarInfo> carReport) {
        this.context = context;
        this.vinReports = carReport;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return vinReports != null ? vinReports.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VinDiagCarInfo vinReport = vinReports.get(position);
        VinDiagReportViewHolder vinDiagReportViewHolder = (VinDiagReportViewHolder) holder;
        // Tips show only at position 0 with a non-null entry; every other card hides them, which
        // also resets recycled holders.
        if(vinReport != null && position == 0){
            vinDiagReportViewHolder.verifyTipsView.setVisibility(View.VISIBLE);
        }else{
            vinDiagReportViewHolder.verifyTipsView.setVisibility(View.GONE);
        }
        // A null entry stops after the tips step, leaving the icon, VIN and nested list as they
        // were last bound.
        if(vinReport == null){
            return;
        }
        if(vinReport.isAllConsistent()){
            vinDiagReportViewHolder.resultIcon.setImageResource(R.drawable.vin_diag_result_consistent);
        }else{
            vinDiagReportViewHolder.resultIcon.setImageResource(R.drawable.vin_diag_result_inconsistent);
        }
        String vinCode = vinReport.getVin();
        List<VinDiagCarPropertyInfo> carPropertyList = vinReport.getCarInfoList();
        vinDiagReportViewHolder.vinText.setText(vinCode);
        // Each bind installs a new layout manager and adapter on the nested list, so a recycled
        // card shows only the current VIN's properties.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vinDiagReportViewHolder.reportList.setLayoutManager(manager);
        CarPropertyAdapter carPropertyAdapter = new CarPropertyAdapter(context, carPropertyList);
        vinDiagReportViewHolder.reportList.setAdapter(carPropertyAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_vin_diag_report, parent, false);
        return new VinDiagReportViewHolder(view);
    }

    public class VinDiagReportViewHolder extends ReportRecyclerViewHolder {
        public RecyclerView reportList;
        public TextView vinText;
        public TextView verifyTipsView;
        public ImageView resultIcon;

        public VinDiagReportViewHolder(View itemView) {
            super(itemView);
            reportList = (RecyclerView) itemView.findViewById(R.id.rv_vin_diag_report);
            // The divider is added once per holder here rather than in bind, since each
            // addItemDecoration call adds another decoration.
            reportList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            vinText = (TextView) itemView.findViewById(R.id.vin_diag_report_vin_tv);
            verifyTipsView = (TextView) itemView.findViewById(R.id.vin_diag_report_show_verify_result_tips_tv);
            resultIcon = (ImageView) itemView.findViewById(R.id.vin_diag_check_result);
        }
    }
}
