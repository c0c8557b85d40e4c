/*
 * Shows a five-row screen for attaching one PDF report per report type, with a create button below
 * the rows. Each row's add button opens a PDF picker in MineModelActivity, passing the row's
 * folder and index. The chosen file comes back through the host activity to
 * fragmentResultListener. The listener reads the PDF's "Title" metadata and passes it, with the
 * file name, to the matching row's showReport. That method parses vehicle details from the
 * metadata and, for the health row only, fills the shared VIN, make and model header. The call
 * order matters: onAttach keeps the host, onCreateFragmentView builds the rows, and
 * onActivityCreated registers the listener.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.data.fragment.SelectPDFReportFragment;

import app.log.Logger;
import app.diag.session.SignedImageStamper;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.util2.PathUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LongReportFragment extends BaseFragment
{
    /**
     * Static, so it is shared by all instances; onAttach overwrites it with " + " followed by the
     * localized add string.
     */
    private static String addButtonText = "+ Add";
    /**
     * Rows are built for indexes 0 to reportTypeCount-1, and index 0 is the health report. Each
     * index below is at once the row's position in reportTypes and the reportType sent to the
     * picker and read back from its result.
     */
    private final int reportTypeCount = 5;
    private final int adasTypeIndex = 1;
    private final int batteryTypeIndex = 2;
    private final int btnReportTypeIndex = 3;
    private final int otherTypeIndex = 4;
    
    private ArrayList<ReportTypeItem> reportTypes = new ArrayList();
    private LinearLayout containerLayout;
    private LayoutInflater inflater;
    private TextView vinView;
    private TextView makeView;
    private TextView modelView;
    
    /**
     * Every row's add button uses this request code, and onFragmentResult ignores results with any
     * other code.
     */
    private final int selectPdfRequestCode = 4372;
    private ActivityResultHost fragmentParent = null;
    private ActivityResultListener fragmentResultListener = new ActivityResultListener()
    {
        @Override
        public void onFragmentResult(int requestCode, int responseCode, Intent intent)
        {
            Logger.info("haizhi", "onFragmentResult requestCode:" + requestCode);
            // Only a successful pick with this request code is handled; a cancelled pick or
            // another request leaves every row unchanged.
            if (requestCode == selectPdfRequestCode && responseCode == Activity.RESULT_OK) {
                String selectPDFFileName = intent.getStringExtra("selectPDFFileName");
                String selectPDFFileNamePath = intent.getStringExtra("selectPDFFileNamePath");
                // Defaults to 0 when the extra is missing, so the result then lands on the health
                // row; the value indexes reportTypes directly and so must lie in 0..4.
                int reportType = intent.getIntExtra("reportType", 0);
                // The PDF's "Title" metadata value, which showReport parses as JSON holding Vin,
                // Make and Model keys.
                String infoValue = SignedImageStamper.getInfoValue(selectPDFFileNamePath, "Title");
                reportTypes.get(reportType).showReport(selectPDFFileName, infoValue);
            }
        }

        public long onFragmentResultRefresh() {
            return 0L;
        }

        public boolean onHandleKey(KeyEvent event) {
            return false;
        }
    };
    
    public LongReportFragment() {}

    /** Attach Activity **/
    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        addButtonText = " + " + paramActivity.getString(R.string.add);

        // If the host does not implement ActivityResultHost, the cast throws and the error is
        // logged. fragmentParent then stays null, onActivityCreated registers no listener, and
        // picked reports never reach the rows.
        try {
            fragmentParent = (ActivityResultHost) paramActivity;
        } catch (Exception e) {
            Logger.d("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater paramLayoutInflater,ViewGroup paramLViewGroup, Bundle paramBundle)
    {
        mContentView = paramLayoutInflater.inflate(R.layout.layout_long_report_fragment, null);
        containerLayout = mContentView.findViewById(R.id.view_container);
        vinView = mContentView.findViewById(R.id.tv_vehicle_vin);
        makeView = mContentView.findViewById(R.id.tv_vehicle_make);
        modelView = mContentView.findViewById(R.id.tv_vehicle_model);
        // The container and the three header views must be found first, because the row builder
        // and the rows' click handlers write into them.
        buildReportTypeList();
        
        return mContentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onAttach has had its chance to set fragmentParent; with a null host
        // nothing is registered.
        if (null != fragmentParent) {
            fragmentParent.setResultListener(fragmentResultListener);
        }
    }
    
    @Override
    public void rightBottomClickEvent(int id, View v) {
        super.rightBottomClickEvent(id, v);
    }
    
    private void buildReportTypeList() {
        // Clearing both the views and the list keeps them in step when the view is created again,
        // so reportTypes holds exactly five rows, one per position.
        containerLayout.removeAllViews();
        reportTypes.clear();
        inflater = getActivity().getLayoutInflater();
        // With reportTypeCount 5 this inflates rows 0..4 in order, and each ReportTypeItem gets
        // its loop index as its reportType.
        for (int i = 0; i < reportTypeCount; ++i) {
            View reportTypeView = inflater.inflate(R.layout.layout_long_report_type_item, null);
            containerLayout.addView(reportTypeView);
            
            ReportTypeItem reportTypeItem = new ReportTypeItem(i);
            reportTypeItem.bindViews(reportTypeView);
            reportTypes.add(reportTypeItem);
        }
        
        RelativeLayout gesLauncherBtnParent = new RelativeLayout(getActivity());
        // Right gravity across the full width right-aligns the button.
        gesLauncherBtnParent.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right and bottom in pixels, so the button sits 20 px below
        // the last row and 20 px in from the right edge.
        params.setMargins(0, 20, 20, 0);
        gesLauncherBtnParent.setLayoutParams(params);
        Button createButton = (Button) inflater.inflate(R.layout.button_view_item, null);
        createButton.setText(R.string.create_report);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("haizhi", "-");
            }
        });
        gesLauncherBtnParent.addView(createButton);
        // Added after the loop, so the create button always follows the five rows.
        containerLayout.addView(gesLauncherBtnParent);
    }
    
    /**
     * Holds one row's views and selection. The delete button clears selectedPdfPath and
     * reportInfoJson, and showReport sets reportInfoJson.
     */
    public class ReportTypeItem {
        private TextView typeView;
        private TextView nameView;
        private TextView infoView;
        private ImageView deleteView;
        private TextView addView;
        private int reportType;
        private String reportTitle;
        private String reportPath;
        private String selectedPdfPath;
        private String vinValue = "";
        private String reportInfoJson;
        
        public ReportTypeItem(int reportType) {
            this.reportType = reportType;
            // Each index picks the folder the picker opens and the row label. Indexes 3 and 4
            // share pdfTestDir, and an index outside 0..4 leaves both values null.
            switch (this.reportType) {
                case otherTypeIndex:
                    reportPath = pdfTestDir;
                    reportTitle = getActivity().getResources().getString(com.launch.core.R.string.other);
                    break;
                case btnReportTypeIndex:
                    reportPath = pdfTestDir;
                    reportTitle = getActivity().getResources().getString(R.string.btn_report);
                    break;
                case batteryTypeIndex:
                    reportPath = MerginPdfReportFragment.MERGED_REPORT_DIR;
                    reportTitle = getActivity().getResources().getString(R.string.battery_name3);
                    break;
                case adasTypeIndex:
                    reportPath = PathUtil.getReportDirByType(7);
                    reportTitle = getActivity().getResources().getString(R.string.adas_report);
                    break;
                case 0:
                    reportPath = PathUtil.getHealthReportDir();
                    reportTitle =  getActivity().getResources().getString(R.string.health_report);
                    break;
                default:
                    break;
            }
        }
        
        public void bindViews(View itemView) {
            typeView = itemView.findViewById(R.id.tv_report_type);
            nameView = itemView.findViewById(R.id.tv_report_name);
            infoView = itemView.findViewById(R.id.tv_report_info);
            deleteView = itemView.findViewById(R.id.image_btn_delete);
            addView = itemView.findViewById(R.id.tv_btn_add);
            typeView.setText(reportTitle);            
            // Deleting clears this row and also blanks the shared VIN, make and model header,
            // whichever row it belongs to. It then hides the delete button until the next
            // showReport.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPdfPath = "";
                    nameView.setText("");
                    infoView.setText("");
                    vinView.setText("");
                    makeView.setText("");
                    modelView.setText("");
                    deleteView.setVisibility(View.INVISIBLE);
                    reportInfoJson = "";
                }
            });
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    String fragmentName = SelectPDFReportFragment.class.getName();
                    bundle.putString("fragmentName", fragmentName);
                    bundle.putString("add_pdf_path", reportPath);
                    bundle.putInt("reportType", reportType);
                    // report_vin carries vinValue, which starts as an empty string.
                    bundle.putString("report_vin", vinValue);
                    
                    Intent intent = new Intent(mContext, MineModelActivity.class);
                    intent.putExtras(bundle);
                    // The picker is started from the host activity rather than this fragment. Its
                    // result therefore arrives at the activity's onActivityResult and reaches this
                    // row only through fragmentResultListener.
                    getActivity().startActivityForResult(intent, selectPdfRequestCode);
                }
            });
        }
        
        public void showReport(String name, String infoJson) {
            // The file name is set before parsing, so it still shows if the JSON is invalid; in
            // that case the info line and the delete button keep their previous state.
            reportInfoJson = infoJson;
            nameView.setText(name);
            try {
                JSONObject jSONObject = new JSONObject(infoJson);
                // optString returns "" for a missing key. The VIN label is always added, but make
                // and model only when non-empty: {"Vin":"V1","Model":"X"} gives the VIN label +
                // "V1" + the model label + "X", with no make part.
                String vin = jSONObject.optString("Vin");
                String make = jSONObject.optString("Make");
                String model = jSONObject.optString("Model");
                String infoText = mContext.getString(R.string.Historical_records_vin_txt) + vin;
                if (!TextUtils.isEmpty(make)) {
                    infoText += mContext.getString(R.string.Historical_records_make_txt) + make;
                }
                if (!TextUtils.isEmpty(model)) {
                    infoText += mContext.getString(R.string.Historical_records_model_txt) + model;
                }
                infoView.setText(infoText);
                deleteView.setVisibility(View.VISIBLE);
                // Only the health row (index 0) writes to the shared vehicle header.
                if (reportType == 0) {
                    vinView.setText(vin);
                    makeView.setText(make);
                    modelView.setText(model);
                }
            } catch (JSONException e) {
                Logger.d("haizhi", "PDF refresh ERR:" + e.toString());
                e.printStackTrace();
            }
        }
        
    }

    /**
     * The external storage root followed by pdf_test and a trailing separator; it is the picker
     * folder for button reports and other reports.
     */
    public final static String pdfTestDir = Environment.getExternalStorageDirectory() + File.separator
            + "pdf_test" + File.separator;
}
