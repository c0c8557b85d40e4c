/*
 * Binds one diagnostic report's vehicle summary into a single-item card. onCreateViewHolder picks
 * one of several layouts from app-wide and per-context report flags, CarInfoViewHolder looks up
 * the label views in that layout, and onBindViewHolder fills them from the DiagnoseReport through
 * ReportTextUtils helpers. The bind step reads the same flags again to decide which rows to show,
 * reorder or hide. The detailed-report path also counts faulty systems, bounds the photo size and
 * loads the photo from a local file.
 */
package app.caricon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.adas.model.DiagnoseReport;
import app.util2.AppUtils;
import app.util2.ReportTextUtils;
import app.core.common.prefs.PreferenceHelper;
import app.core.display.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Adapter that always reports exactly one item; the context and report held here are read again on
 * every bind.
 */
public class CarInfoAdapter extends ReportRecyclerAdapter {
    public Context context;
    public DiagnoseReport carReport;

    public CarInfoAdapter(Context context, DiagnoseReport carReport) {
        this.context = context;
        this.carReport = carReport;
    }

    @Override
    public int getItemCount() {
        // The whole vehicle summary is one card, so position is never used to index report data.
        return 1;
    }

    /**
     * Null or empty text hides the view; otherwise the text is set and the view's visibility is
     * left as it is, so a visible result depends on the view not having been hidden before.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CarInfoViewHolder carInfoViewHolder = (CarInfoViewHolder) holder;
        // Hides the seal area when the context's seal-hidden flag is set, when the seal mode is
        // any of 1, 2, 4, 5 or 9, or when the application-wide seal flag is set; in every other
        // case the layout keeps its inflated visibility.
        if (AppUtils.isReportSealHidden(context) || AppUtils.getReportSealMode(context) == 2 ||   AppUtils.getReportSealMode(context) == 1 || AppUtils.getReportSealMode(context) == 4 || AppUtils.getReportSealMode(context) == 5 || AppUtils.getReportSealMode(context) == 9 || GDApplication.isSealHidden()) {
            carInfoViewHolder.sealLayout.setVisibility(View.GONE);
        }
        // The plate number is filled the same way in every layout variant, before the field order
        // is decided.
        ReportTextUtils.setLabelValue(carInfoViewHolder.plateNumberView, context.getString(R.string.diagnose_report_plate_number), carReport.getDiagnoseReportPlatenumber(), true);
        // Two field orders share the same three views: in make-model-year order brandView gets
        // make, typeView model and yearView year; in the other order brandView gets year, typeView
        // make and yearView model, so the view names describe positions, not content. In both
        // orders a detailed report fills brandView through setCarBrandText instead.
        if(AppUtils.isMakeModelYearOrder(context)) {
            if (AppUtils.isDetailedReport(context)) {
                ReportTextUtils.setCarBrandText(carInfoViewHolder.brandView, carReport, AppUtils.isBrandAndYearHidden(context));
            }else {
                // The last argument marks the field when the report's make type is 1; model, year
                // and mileage use their own type getters the same way.
                ReportTextUtils.setLabelValueMarked(carInfoViewHolder.brandView, context.getString(R.string.Historical_records_make_txt), carReport.getStrcarType(), false, carReport.getMakeType() == 1);
            }
            ReportTextUtils.setLabelValueMarked(carInfoViewHolder.typeView, context.getString(R.string.Historical_records_model_txt), carReport.getStrCarMode(), true, carReport.getModelType() == 1);
            ReportTextUtils.setLabelValueMarked(carInfoViewHolder.yearView, context.getString(R.string.Historical_records_year_txt), carReport.getStrCarYear(), true, carReport.getYearType() == 1);
            ReportTextUtils.setLabelValue(carInfoViewHolder.vinView, context.getString(R.string.Historical_records_vin_txt), carReport.getStrCarVin(), true);
            // Engine size is hidden in this order, but a detailed report writes to engineSizeView
            // again further down.
            carInfoViewHolder.engineSizeView.setVisibility(View.GONE);
        }else {
            if (AppUtils.isDetailedReport(context)) {
                ReportTextUtils.setCarBrandText(carInfoViewHolder.brandView, carReport, AppUtils.isBrandAndYearHidden(context));
            }else {
                ReportTextUtils.setLabelValueMarked(carInfoViewHolder.brandView, context.getString(R.string.Historical_records_year_txt), carReport.getStrCarYear(), true, carReport.getYearType() == 1);
            }
            ReportTextUtils.setLabelValueMarked(carInfoViewHolder.typeView, context.getString(R.string.Historical_records_make_txt), carReport.getStrcarType(), false, carReport.getMakeType() == 1);
            ReportTextUtils.setLabelValueMarked(carInfoViewHolder.yearView, context.getString(R.string.Historical_records_model_txt), carReport.getStrCarMode(), true, carReport.getModelType() == 1);
            ReportTextUtils.setLabelValue(carInfoViewHolder.vinView, context.getString(R.string.Historical_records_vin_txt), carReport.getStrCarVin(), true);
            ReportTextUtils.setLabelValue(carInfoViewHolder.engineSizeView, context.getString(R.string.report_engine_size), carReport.getStrEngineSize(), true);
            // Applies only outside make-model-year order and skips reports of type 9; in the
            // non-detailed case these two views hold the year and model rows at this point.
            if(AppUtils.isBrandAndYearHidden(context) && carReport.getType() != 9) {
                carInfoViewHolder.brandView.setVisibility(View.GONE);
                carInfoViewHolder.yearView.setVisibility(View.GONE);
            }
        }

        // The odometer row shows only when the stored preference is true; an absent key counts as
        // false.
        if (PreferenceHelper.getInstance(context).getBoolean("is_show_odo", false)) {
            ReportTextUtils.setLabelValueMarked(carInfoViewHolder.odoView, context.getString(R.string.Historical_records_mileage_txt), carReport.getStrODO(), true, carReport.getMileageType() == 1);
        }else {
            carInfoViewHolder.odoView.setVisibility(View.GONE);
        }
        // Both version rows are shown or hidden together under the same flag.
        if(!AppUtils.isVersionInfoHidden(context)) {
            ReportTextUtils.setLabelValue(carInfoViewHolder.softwareVerView, context.getString(R.string.Historical_records_car_model_software_version_txt), carReport.getStrSoftVer(), true);
            ReportTextUtils.setLabelValue(carInfoViewHolder.apkVerView, context.getString(R.string.Historical_records_diagnostic_software_version_txt), carReport.getStrApkVer(), true);
        }else {
            carInfoViewHolder.softwareVerView.setVisibility(View.GONE);
            carInfoViewHolder.apkVerView.setVisibility(View.GONE);
        }
        // Same path value either way; only the label string differs between detailed and other
        // reports.
        if(AppUtils.isDetailedReport(context)){
            ReportTextUtils.setLabelValue(carInfoViewHolder.pathView, context.getString(R.string.diagloghistorydetail_userOperatePath), carReport.getStrPath(), true);
        }else{
            ReportTextUtils.setLabelValue(carInfoViewHolder.pathView, context.getString(R.string.diagnose_report_testpath), carReport.getStrPath(), true);
        }
        // The holder looks up commentView and vehicleInfoView only under this same check, so they
        // are touched here only when they were assigned.
        if(AppUtils.isCommentShown(context)){
            ReportTextUtils.setLabelValue(carInfoViewHolder.commentView, context.getString(R.string.comment), carReport.getStrComment(), true);
            ReportTextUtils.setLabelValue(carInfoViewHolder.vehicleInfoView, context.getString(R.string.vehicle_info), carReport.getStrVehicleInfo(), true);
        }
        // Detailed-report block: counts systems with faults, fills engine size, repair type, time,
        // voltage and tester rows, and loads the photo.
        if (AppUtils.isDetailedReport(context)) {
            ArrayList<BasicSystemStatusBean> systemStateBeanList = carReport.getSystemStateBeanList();
            int faultSystemNumber = 0;
            if (null != systemStateBeanList) {
                for (BasicSystemStatusBean basicSystemStatusBean : systemStateBeanList) {
                    // A system counts as faulty when its fault code list is non-empty; e.g. lists
                    // of sizes 0, 2 and 1 give faultSystemNumber 2 out of 3 systems.
                    if (basicSystemStatusBean.getSystemFaultCodeBean().size() != 0) {
                        faultSystemNumber++;
                    }
                }
            } else {
                // With no system list there is nothing to count, so the count row is hidden.
                carInfoViewHolder.systemNumbersView.setVisibility(View.GONE);
            }
            ReportTextUtils.setLabelValue(carInfoViewHolder.engineSizeView, context.getString(R.string.report_engine_size), carReport.getStrEngineSize(), true);
            ReportTextUtils.setLabelValue(carInfoViewHolder.repairTypeView, context.getString(R.string.diagnose_report_repair_type), carReport.getStrRepairType(), true);
            ReportTextUtils.setLabelValue(carInfoViewHolder.testTimeView, context.getString(R.string.report_diagnose_time), carReport.getStrReportTime(), false);
            // 故障系统个数
            if (carReport.getType() == 1 && systemStateBeanList != null) {
                String templet = context.getString(R.string.report_code_fault_in_all);
                String templet3 = context.getString(R.string.report_code_fault_in_all_one);
                String text = "";
                // A total of 0 or 1 systems selects report_code_fault_in_all_one, larger totals
                // the plain template; e.g. 1 faulty of 3 formats templet with 1 and 3. Both
                // templates get the faulty count first and the total second.
                if (String.valueOf(systemStateBeanList.size()).equals("0")
                        || String.valueOf(systemStateBeanList.size())
                        .equals("1")) {
                    text = String.format(templet3,
                            String.valueOf(faultSystemNumber),
                            String.valueOf(systemStateBeanList.size()));

                } else {
                    text = String.format(templet,
                            String.valueOf(faultSystemNumber),
                            String.valueOf(systemStateBeanList.size()));
                }
                // An empty formatted result hides the row instead of leaving a blank line.
                setTextOrHide(carInfoViewHolder.systemNumbersView, text);
            } else {
                carInfoViewHolder.systemNumbersView.setVisibility(View.GONE);
            }
            ReportTextUtils.setLabelValue(carInfoViewHolder.voltageView, context.getString(R.string.diagnose_report_voltage), carReport.getStrVoltage(), true);
            ReportTextUtils.setLabelValue(carInfoViewHolder.testerView, context.getString(R.string.diagnose_report_tester), carReport.getStrTester(), true);

            // Bounds the photo on both axes to one seventh of the first value from getScreenSize,
            // e.g. 1080 gives 154 after integer division.
            int maxSize = DisplayUtils.getScreenSize()[0] / 7;
            carInfoViewHolder.photoView.setMaxWidth(maxSize);
            carInfoViewHolder.photoView.setMaxHeight(maxSize);
            if (!TextUtils.isEmpty(carReport.getStrSelectImagePath())) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + carReport.getStrSelectImagePath(), carInfoViewHolder.photoView);
            }
        }else if(GDApplication.isNewUsReport()) {
           if(carReport.isMotorcycleReport()) {
               carInfoViewHolder.photoView.setImageResource(R.drawable.report_motorcycle_info_picture);
           }else {
               carInfoViewHolder.photoView.setImageResource(R.drawable.report_car_info_picture);
           }
        }
        // findViewById returns null when the inflated layout has no order view, so this row is
        // filled only in layouts that include it.
        if(carInfoViewHolder.orderView != null){
            ReportTextUtils.setLabelValue(carInfoViewHolder.orderView, context.getString(R.string.order_no2), carReport.getOrderNo(), true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts from the default layout and overrides it in priority order: maxlite first, then
        // detailed report, new US report, aid report.
        int resId = R.layout.view_car_info;
        if(GDApplication.isMaxlite()) {
            resId = R.layout.view_car_info_maxlite;
        }else {
            if (AppUtils.isDetailedReport(context)) {
                resId = R.layout.view_car_info_matco;
            } else if (GDApplication.isNewUsReport()) {
                resId = R.layout.view_car_info_new;
            }else if(AppUtils.isAidReport(context)) {
                resId = R.layout.view_car_info_aid;
            }
        }
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new CarInfoViewHolder(view);
    }

    /**
     * Holds the label views of whichever layout was inflated; an id missing from that layout
     * leaves its field null.
     */
    public class CarInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView plateNumberView;
        public TextView brandView;
        public TextView  yearView;//汽车年款
        public TextView typeView;
        public TextView vinView;
        public TextView odoView;
        public TextView softwareVerView;
        public TextView apkVerView;
        public TextView pathView;
        public TextView engineSizeView;
        public TextView commentView;
        public TextView vehicleInfoView;
        public TextView remarkView;
        public LinearLayout sealLayout;
        public TextView repairTypeView;
        public TextView testTimeView;
        public TextView systemNumbersView;
        public TextView voltageView;
        public TextView testerView;
        public ImageView photoView;
        public TextView orderView;
        public CarInfoViewHolder(View itemView) {
            super(itemView);
            plateNumberView = (TextView) itemView.findViewById(R.id.tv_report_carnumber);
            brandView = itemView.findViewById(R.id.tv_report_carbrand);
            yearView = itemView.findViewById(R.id.tv_report_caryear);
            typeView = itemView.findViewById(R.id.tv_report_cartype);
            vinView = itemView.findViewById(R.id.tv_report_carvin);
            odoView = itemView.findViewById(R.id.tv_report_odo);
            softwareVerView = (TextView) itemView.findViewById(R.id.tv_report_vehicle_ver);
            apkVerView = (TextView) itemView.findViewById(R.id.tv_report_apk_ver);
            pathView = itemView.findViewById(R.id.tv_report_testpath);
            engineSizeView = itemView.findViewById(R.id.tv_report_engine_size);
            // Comment and vehicle info are looked up and made visible only when comments are
            // shown; otherwise both fields stay null and the bind step skips them.
            if (AppUtils.isCommentShown(context)) {
                commentView = itemView.findViewById(R.id.tv_report_comment);
                vehicleInfoView = itemView.findViewById(R.id.tv_report_vehicle_info);
                commentView.setVisibility(View.VISIBLE);
                vehicleInfoView.setVisibility(View.VISIBLE);
            }
            remarkView = itemView.findViewById(R.id.tv_report_remark);
            sealLayout = itemView.findViewById(R.id.ll_carinfo_report_seal);
            engineSizeView = itemView.findViewById(R.id.tv_report_engine_size);

            repairTypeView = itemView.findViewById(R.id.tv_report_repair_type);
            testTimeView = itemView.findViewById(R.id.tv_report_test_time);
            systemNumbersView = itemView.findViewById(R.id.tv_report_system_numbers);
            voltageView = itemView.findViewById(R.id.tv_report_voltage);
            testerView = itemView.findViewById(R.id.tv_report_repair_man);
            photoView = itemView.findViewById(R.id.iv_car_photo);
            orderView = itemView.findViewById(R.id.tv_report_order);

        }
    }
}
