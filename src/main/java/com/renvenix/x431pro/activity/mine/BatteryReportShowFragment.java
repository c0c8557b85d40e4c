/*
 * Shows a battery check report that is stored as a JSON file. onAttach reads the file named in the
 * fragment's arguments. It pulls out the units, voltage limits, protocol type and the arrays for
 * titles, max/min info, records and errors, and it adds the factory info to the JSON.
 * onCreateFragmentView then stacks vlayout sections into one DelegateAdapter on a RecyclerView:
 * headings, two-column label/value grids fed through NodeContentProvider, and the max-difference
 * block. Once a worker thread has parsed and sorted the record lists, the record and error tables
 * are added after them. The sections read the fragment's fields directly, so onAttach must have
 * filled them first. openReport reuses or builds a PDF from the same JSON, and onDestroy deletes
 * the JSON file.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.panelview.ImaginaryLine;

import app.log.Logger;
import app.base.common.callback.ResultCallback;
import app.bms.model.BatteryRecordItem;
import app.norledor.report.ReportDataUtil;
import app.adas.model.DiagnoseReport;
import app.diag.session.DiagReportUtils;
import app.caricon.TitleItem;
import app.caricon.VehicleInfoItem;
import app.base.pro.activity.remote.FileOpener;
import app.util2.FactoryInfoUtil;
import app.util2.ReportTextUtils;
import app.util.FileUtil;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose inner section adapters share its parsed report fields; each section reads them
 * when it is constructed, counted or bound, not through copies.
 */
public class BatteryReportShowFragment extends BaseReportShowFragment {


    /**
     * Parsed record lists. They start empty and are replaced by loadRecords on a worker thread:
     * voltage records are sorted by total spacing and temperature records by average, largest
     * first in both. The sections re-read these fields on every count and bind.
     */
    public ArrayList<BatteryRecordItem> voltageRecords = new ArrayList<>();
    public ArrayList<BatteryRecordItem> temperatureRecords = new ArrayList<>();
    /**
     * Error lists shown by ErrorSection. An ErrorSection is only added for a list that is
     * non-empty after parsing.
     */
    public ArrayList<BatteryRecordItem> voltageErrors = new ArrayList<>();
    public ArrayList<BatteryRecordItem> temperatureErrors = new ArrayList<>();

    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    public String filePath;
    /**
     * Overwritten in onAttach by the bundle's record_start_time, which getLong returns as 0 when
     * the key is absent. It selects which factory info is loaded.
     */
    public long startTime = System.currentTimeMillis();
    public JSONObject factoryInfo;
    public JSONObject vehicleInfo;
    /**
     * The whole parsed file, with the factory info added under "factory". It is passed unchanged
     * to createReportFile when a PDF has to be built.
     */
    public JSONObject reportJson;
    public JSONArray titleArray;
    public JSONArray voltageArray;
    public JSONArray temperatureArray;
    /**
     * A flat list of name/value/unit objects that DiffSection reads in groups of five. Its length
     * decides how many content rows that section shows.
     */
    public JSONArray voltTempMaxMinArray;
    public JSONArray voltageErrArray;
    public JSONArray temperatureErrArray;
    public String carBrand;
    public String maxDiffRecordTime;
    /**
     * Voltage limits as text. They are only used to build standardRange.
     */
    public String standardMax;
    public String standardMin;
    public String voltageUnit;
    public String temperatureUnit;
    public String recordTime;
    public String voltageUnitTitle;
    public String temperatureUnitTitle;
    /**
     * Empty unless standardMax is set. Otherwise it holds text such as " 3.0 - 4.2V", which is
     * appended to the voltage table's notice.
     */
    public String standardRange;
    /**
     * Read from protocol_type; optInt gives 0 when the key is missing, which makes isProtocolZero
     * true. Protocol 0 hides the group-number column in every table, and protocol 2 switches the
     * difference block to temperature wording.
     */
    public int protocolType = 0;
    public boolean isProtocolZero = false;
    public boolean isProtocolTwo = false;
    /**
     * Set after the first successful PDF build, so later openReport calls open that file instead
     * of generating it again.
     */
    public String pdfPath;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     * loadRecords sends its completion callback through it, so the sections are added on that
     * thread.
     */
    public Handler handler = new Handler();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setTitle(R.string.bms_check_result_report_title);
        mContentView = inflater.inflate(R.layout.fragment_reportshow, null);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_report);
        // A pool owned by this list keeps up to 20 recycled views of type 0, in place of the
        // default per-type limit.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 20);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With false as the second argument, DelegateAdapter keeps the view types of each added
        // section apart. DiffSection's type 1 holders are therefore not handed to ErrorSection's
        // type 1 rows, even though both use the number 1.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // Sections appear in the order they are added. Those added here are fixed; the ones added
        // in the loadRecords callback come after DiffSection.
        delegateAdapter.addAdapter(new TitleItem(mContext, R.string.bms_battery_report_title));
        delegateAdapter.addAdapter(new TitleSection(mContext, R.string.report_test_institutions));
        // Uses the factoryInfo loaded in onAttach as it stands.
        delegateAdapter.addAdapter(new VehicleInfoItem(mContext, factoryInfo));
        delegateAdapter.addAdapter(new TitleSection(mContext, R.string.Historical_records_title_txt));
        // The vehicle grid has six cells in two columns, so it forms three rows of label/value
        // pairs.
        delegateAdapter.addAdapter(new NodeSection(mContext, new NodeContentProvider() {
            @Override
            public int getCount() {
                // Reporting 0 cells when vehicle_info is missing means bind is never called while
                // vehicleInfo is null.
                return vehicleInfo == null ? 0 : 6;
            }

            @Override
            public void bind(TextView textView, int position) {
                String name = "";
                String content = "";
                switch (position) {
                    case 0:
                        name = mContext.getString(R.string.Historical_records_make_txt);
                        // optString returns an empty string for a missing key, so the cell still
                        // shows its label with no value.
                        content = vehicleInfo.optString("car_series");
                        break;
                    case 1:
                        name = mContext.getString(R.string.Historical_records_model_txt);
                        content = vehicleInfo.optString("car_model");
                        break;
                    case 2:
                        name = mContext.getString(R.string.Historical_records_year_txt);
                        content = vehicleInfo.optString("year");
                        break;
                    case 3:
                        name = mContext.getString(R.string.Historical_records_mileage_txt);
                        content = vehicleInfo.optString("mileage");
                        break;
                    case 4:
                        name = mContext.getString(R.string.Historical_records_vin_txt);
                        content = vehicleInfo.optString("vin");
                        break;
                    case 5:
                        name = mContext.getString(R.string.diagnose_report_plate_number);
                        content = vehicleInfo.optString("plate_num");
                        break;
                    // A position outside 0-5 leaves the view untouched.
                    default:
                        return;
                }
                ReportTextUtils.setLabelValue(textView, name, content, false);
            }
        }));
        delegateAdapter.addAdapter(new TitleSection(mContext, R.string.report_test_result));
        delegateAdapter.addAdapter(new NodeSection(mContext, new NodeContentProvider() {
            @Override
            public int getCount() {
                // titleArray is only null when the file was missing or failed to parse, because
                // onAttach reads it with getJSONArray.
                return titleArray == null ? 0 : titleArray.length();
            }

            @Override
            public void bind(TextView textView, int position) {
                try {
                    // Each entry is an object with name, value and unit. For example, name "SOC",
                    // value "85" and unit "%" produce the label "SOC:" and the content "85%".
                    JSONObject jsonObject = titleArray.getJSONObject(position);
                    String name = jsonObject.optString("name") + ":";
                    String content = jsonObject.optString("value") + jsonObject.optString("unit");
                    ReportTextUtils.setLabelValue(textView, name, content, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // DiffSection reads voltTempMaxMinArray in its constructor, so its row count is fixed at
        // this point from what onAttach loaded.
        delegateAdapter.addAdapter(new DiffSection());
        // Parsing and sorting run off the calling thread. The record and error sections are only
        // created in this callback, so they are built from the finished, sorted lists.
        loadRecords(new ResultCallback() {
            @Override
            public void onResult(int code, Object ret) {
                // Each of the four tables is added only when its list has entries. The resulting
                // order is voltage records, voltage errors, temperature records, temperature
                // errors.
                if (voltageRecords.size() > 0) {
                    delegateAdapter.addAdapter(new RecordSection(mContext, true));
                }
                if (voltageErrors.size() > 0) {
                    delegateAdapter.addAdapter(new ErrorSection(mContext, true));
                }
                if (temperatureRecords.size() > 0) {
                    delegateAdapter.addAdapter(new RecordSection(mContext, false));
                }
                if (temperatureErrors.size() > 0) {
                    delegateAdapter.addAdapter(new ErrorSection(mContext, false));
                }

            }
        });

        return mContentView;
    }

    public final void loadRecords(ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned lists replace the field values rather than filling the initial
                // empty lists.
                voltageRecords = ReportDataUtil.parseRecords(voltageArray);
                temperatureRecords = ReportDataUtil.parseRecords(temperatureArray);
                voltageErrors = ReportDataUtil.parseRecords(voltageErrArray);
                temperatureErrors = ReportDataUtil.parseRecords(temperatureErrArray);
                // Sorts in descending order by total spacing: when o1 is smaller the comparator
                // returns 1, so o1 goes after o2. For example, values 0.12 and 0.30 end up with
                // 0.30 first.
                Collections.sort(voltageRecords, new Comparator<BatteryRecordItem>() {
                    @Override
                    public int compare(BatteryRecordItem o1, BatteryRecordItem o2) {
                        if (o1.getTotal_spacing_f() < o2.getTotal_spacing_f()) {
                            return 1;
                        } else if (o1.getTotal_spacing_f() > o2.getTotal_spacing_f()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Uses the same descending rule by average. For example, averages 25.0 and 31.5
                // end up with 31.5 first.
                Collections.sort(temperatureRecords, new Comparator<BatteryRecordItem>() {
                    @Override
                    public int compare(BatteryRecordItem o1, BatteryRecordItem o2) {
                        if (o1.getAverageFloat() < o2.getAverageFloat()) {
                            return 1;
                        } else if (o1.getAverageFloat() > o2.getAverageFloat()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Moves the callback onto the handler's thread, where the adapter can be changed.
                // The code -1 and null result are ignored by the callback in onCreateFragmentView.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(-1, null);
                    }
                });
            }
        }).start();
    }

    @Override
    public void openReport() {
        // A cached PDF path skips generation entirely.
        if (!TextUtils.isEmpty(pdfPath)) {
            FileOpener.getInstance().openFile(pdfPath, getActivity());
        } else {
            // Builds a PDF from reportJson, including the factory info. On state 0, ret is the new
            // file path, which is cached and then opened. Any other state leaves pdfPath empty, so
            // the next call tries again.
            ReportDataUtil.createReportFile(mContext, reportJson, new ResultCallback() {
                @Override
                public void onResult(int state, Object ret) {
                    if (state == 0) {
                        pdfPath = (String) ret;
                        openReportFile(pdfPath);
                    }
                }
            });
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are preferred, and the base class's getBundle is the fallback. The bundle must
        // carry filePath, because new File below needs a non-null path.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        filePath = bundle.getString("filePath");
        startTime = bundle.getLong("record_start_time");
        // The factory info is looked up by the record start time read just above.
        factoryInfo = FactoryInfoUtil.getFactoryInfo(activity, startTime);
        File file = new File(filePath);
        // When the file is missing, every report field stays null and the grids and tables come
        // out empty.
        if (file.exists()) {
            String reportJsonString = FileUtil.readFile(filePath);
            try {
                reportJson = new JSONObject(reportJsonString);
                // Storing the factory info inside the JSON lets the generated PDF include it.
                reportJson.put("factory", factoryInfo);
                carBrand = reportJson.optString("car_brand");
                maxDiffRecordTime = reportJson.optString("max_diff_record_time");
                standardMax = reportJson.optString("standar_max");
                standardMin = reportJson.optString("standar_min");
                voltageUnit = reportJson.optString("voltage_unit");
                temperatureUnit = reportJson.optString("temperature_unit");
                recordTime = reportJson.optString("record_time");
                // The table header texts come from resources, not from the file.
                voltageUnitTitle = activity.getString(R.string.voltage_unit_title_tip);
                temperatureUnitTitle = activity.getString(R.string.temperature_unit_title_tip);

                protocolType = reportJson.optInt("protocol_type");
                isProtocolZero = protocolType == 0;
                isProtocolTwo = protocolType == 2;

                // getJSONArray throws when "title" is missing or not an array. The catch then
                // skips every following line, leaving the other arrays, standardRange and
                // vehicleInfo unset. The arrays below use opt calls, so a missing key there just
                // gives null.
                titleArray = reportJson.getJSONArray("title");
                voltageArray = reportJson.optJSONArray("voltage");
                temperatureArray = reportJson.optJSONArray("temperature");
                voltTempMaxMinArray = reportJson.optJSONArray("volt_temp_max_min_info");
                voltageErrArray = reportJson.optJSONArray("voltage_err");
                temperatureErrArray = reportJson.optJSONArray("temperature_err");

                standardRange = "";
                // The range is only built when a maximum is present. For example, min "3.0", max
                // "4.2" and unit "V" give " 3.0 - 4.2V"; the minimum is used even when it is
                // empty.
                if (!TextUtils.isEmpty(standardMax)) {
                    standardRange = " " + standardMin + " - " + standardMax + voltageUnit;
                }

                // optJSONObject returns null when the key is missing, and the vehicle grid then
                // reports zero cells.
                vehicleInfo = reportJson.optJSONObject("vehicle_info");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Logger.d("BatteryReport", "文件不存在");
        }
        // Loads the stored report and links it to this JSON file. onError only logs the failure.
        DiagReportUtils.loadReportInfo(mContext).subscribe(new Observer<DiagnoseReport>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DiagnoseReport diagnoseReport) {
                // report and pdfFilePath are inherited fields, overwritten with what the stored
                // report holds.
                report = diagnoseReport;
                pdfFilePath = report.getPdfFileName();
                Logger.d("BatteryReport", "RepairType:" + report.getStrRepairType());
                Logger.d("BatteryReport", "pdf_filePath:" + pdfFilePath);
                Logger.d("BatteryReport", "json_filePath:" + filePath);
                report.setBatteryReportJSONFilePathName(filePath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The JSON file lives only as long as this fragment. After onDestroy, the report cannot be
        // rebuilt from it.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A one-row section that shows a fixed string resource as a centred heading band.
     */
    public class TitleSection extends DelegateAdapter.Adapter {
        public Context context;
        public int titleRes;

        public TitleSection(Context context, int titleRes) {
            this.context = context;
            this.titleRes = titleRes;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper singleLayoutHelper = new LinearLayoutHelper();
            // Adds a 10 px gap above the band.
            singleLayoutHelper.setMarginTop(10);
            return singleLayoutHelper;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = new LinearLayout(context);
            // The band is 80 px tall and inset on both sides by battery_report_width_offset.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.battery_report_width_offset), 0, (int) context.getResources().getDimension(R.dimen.battery_report_width_offset), 0);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
            // A 2 px ImaginaryLine sits at the top of the vertical band, and the text fills the
            // rest.
            View imaginaryLine = new ImaginaryLine(context);
            imaginaryLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            linearLayout.addView(imaginaryLine);
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setTextColor(context.getResources().getColor(R.color.color_green_1bab30));
            textView.setGravity(Gravity.CENTER);
            // getDimensionPixelSize already converts sp_20 to pixels, so the size is passed in
            // pixel units to avoid scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_20));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The text is fixed when the view is created, which is why onBindViewHolder does
            // nothing. Every holder of this section shows the same title.
            textView.setText(titleRes);
            linearLayout.addView(textView);
            return new TitleHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        public class TitleHolder extends RecyclerView.ViewHolder {
            public TitleHolder(View itemView) {
                super(itemView);
            }


        }
    }


    /**
     * A grid of label/value cells whose count and content come from a NodeContentProvider, so the
     * same section serves both the vehicle info and the title list.
     */
    public class NodeSection extends DelegateAdapter.Adapter {
        public Context context;
        public NodeContentProvider provider;

        public NodeSection(Context context, NodeContentProvider provider) {
            this.context = context;
            this.provider = provider;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Two columns of equal weight.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setWeights(new float[]{50, 50});
            gridLayoutHelper.setMarginTop(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            // The dp_100 dimension is used for both the vertical and the horizontal gap between
            // cells.
            int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
            gridLayoutHelper.setVGap(height);
            gridLayoutHelper.setHGap(height);
            return gridLayoutHelper;
        }

        @Override
        public int getItemCount() {
            return provider.getCount();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false);
            return new NodeHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NodeHolder nodeHolder = (NodeHolder) holder;
            // Binding is delegated to the provider with the cell's position.
            provider.bind(nodeHolder.nodeView, position);
        }

        public class NodeHolder extends RecyclerView.ViewHolder {
            public TextView nodeView;

            public NodeHolder(View itemView) {
                super(itemView);
                nodeView = (TextView) itemView.findViewById(R.id.tv_node);
            }
        }

    }

    /**
     * A header row plus up to two rows of five max/min entries, collapsible through the header
     * arrow.
     */
    public class DiffSection extends DelegateAdapter.Adapter {
        public final int viewType = 1;
        /**
         * Shared by all rows of this section and flipped by the header arrow.
         */
        public boolean expanded = true;
        public int rowCount;

        public DiffSection() {
            // A null array gives only the header. Exactly 5 entries give one row; any other length
            // gives two rows that read indexes 0-9. For example, 10 entries give rowCount 2 and
            // three items in total.
            if (voltTempMaxMinArray == null) {
                rowCount = 0;
            } else if (voltTempMaxMinArray.length() != 5) {
                rowCount = 2;
            } else {
                rowCount = 1;
            }
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setMarginTop(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            return linearLayoutHelper;
        }

        @Override
        public int getItemCount() {
            // The extra item is the header at position 0.
            return rowCount + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // These types match getItemViewType: 0 is the header and 1 is a content row; any other
            // type yields null.
            if (viewType == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.battery_module_list_item, parent, false);
                return new DiffHeaderHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.battery_diff_info, parent, false);
                return new DiffHolder(view);
            }
            return null;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    DiffHeaderHolder headerHolder = (DiffHeaderHolder) holder;
                    // Protocol 2 reports a temperature difference; every other protocol reports a
                    // voltage difference.
                    headerHolder.moduleNameView.setText(isProtocolTwo ? mContext.getString(R.string.max_temperature_diff) : mContext.getString(R.string.max_voltage_diff));
                    break;
                case 1:
                    DiffHolder diffHolder = (DiffHolder) holder;
                    // Collapsing hides the content, notice and tip views, so the content rows stay
                    // in the list but show nothing.
                    diffHolder.contentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    diffHolder.noticeView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    diffHolder.tipView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    // When expanded, the notice and tip appear only on the first content row, so
                    // the second row shows values only.
                    if (expanded) {
                        diffHolder.tipView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                        diffHolder.noticeView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                    }
                    // Both branches put maxDiffRecordTime into the tip. Only protocol 2 replaces
                    // the notice text; otherwise the notice keeps the text from the layout.
                    if (isProtocolTwo) {
                        diffHolder.noticeView.setText(mContext.getString(R.string.max_temperature_diff_notice));
                        diffHolder.tipView.setText(mContext.getString(R.string.battery_record_time_temp_tip, maxDiffRecordTime));
                    } else {
                        diffHolder.tipView.setText(mContext.getString(R.string.battery_record_time_tip, maxDiffRecordTime));
                    }
                    // the first row shows entries 0-4, the second row entries 5-9
                    int baseIndex = position == 1 ? 0 : 5;
                    // Each cell shows the entry's name, a newline, then its value followed by its
                    // unit. An index past the end of the array throws JSONException, which is
                    // caught and logged; cells filled before that point keep their new text.
                    try {
                        diffHolder.totalDiffView.setText(voltTempMaxMinArray.getJSONObject(baseIndex + 0).optString("name") + "\n" + voltTempMaxMinArray.getJSONObject(baseIndex + 0).optString("value") + voltTempMaxMinArray.getJSONObject(baseIndex + 0).optString("unit"));
                        diffHolder.maxVoltageView.setText(voltTempMaxMinArray.getJSONObject(baseIndex + 1).optString("name") + "\n" + voltTempMaxMinArray.getJSONObject(baseIndex + 1).optString("value") + voltTempMaxMinArray.getJSONObject(baseIndex + 1).optString("unit"));
                        diffHolder.maximusVoltageIndexView.setText(voltTempMaxMinArray.getJSONObject(baseIndex + 2).optString("name") + "\n" + voltTempMaxMinArray.getJSONObject(baseIndex + 2).optString("value") + voltTempMaxMinArray.getJSONObject(baseIndex + 2).optString("unit"));
                        diffHolder.miniVoltageView.setText(voltTempMaxMinArray.getJSONObject(baseIndex + 3).optString("name") + "\n" + voltTempMaxMinArray.getJSONObject(baseIndex + 3).optString("value") + voltTempMaxMinArray.getJSONObject(baseIndex + 3).optString("unit"));
                        diffHolder.minimusVoltageIndexView.setText(voltTempMaxMinArray.getJSONObject(baseIndex + 4).optString("name") + "\n" + voltTempMaxMinArray.getJSONObject(baseIndex + 4).optString("value") + voltTempMaxMinArray.getJSONObject(baseIndex + 4).optString("unit"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header, and every other position is a content row.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        public class DiffHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView noticeView;
            public TextView totalDiffView;
            public TextView maxVoltageView;
            public TextView maximusVoltageIndexView;
            public TextView miniVoltageView;
            public TextView minimusVoltageIndexView;
            public TextView tipView;

            public DiffHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.view_content);
                noticeView = (TextView) itemView.findViewById(R.id.view_notice);
                totalDiffView = (TextView) itemView.findViewById(R.id.tv_total_diff);
                maxVoltageView = (TextView) itemView.findViewById(R.id.tv_max_vol);
                maximusVoltageIndexView = (TextView) itemView.findViewById(R.id.tv_maximus_voltage_index);
                miniVoltageView = (TextView) itemView.findViewById(R.id.tv_mini_vol);
                minimusVoltageIndexView = (TextView) itemView.findViewById(R.id.tv_minimus_voltage_index);
                tipView = (TextView) itemView.findViewById(R.id.tv_tip);
            }
        }

        public class DiffHeaderHolder extends RecyclerView.ViewHolder {
            public TextView moduleNameView;
            public ImageView arrowView;

            public DiffHeaderHolder(View itemView) {
                super(itemView);

                moduleNameView = (TextView) itemView.findViewById(R.id.tv_module_name);
                arrowView = (ImageView) itemView.findViewById(R.id.image_arrow);

                // Tapping the arrow flips expanded, swaps the arrow icon, and rebinds every row of
                // this section so the visibility changes take effect.
                arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expanded = !expanded;
                        arrowView.setImageResource(expanded ? R.drawable.arrow_down : R.drawable.arrow_up);
                        notifyDataSetChanged();
                    }
                });

            }


        }

    }

    /**
     * A table of voltage or temperature records made of a header, a column-title row with a
     * notice, and one row per record. isVoltage picks the list, the titles and which columns are
     * shown.
     */
    public class RecordSection extends DelegateAdapter.Adapter {
        public final int viewType = 2;
        public String maxTitle;
        public String minTitle;
        public String diffTitle;
        public String averageTitle;
        public String nameTitle;
        public String diffValueTitle;
        public Context context;
        public boolean expanded = true;
        public boolean isVoltage;
        /**
         * Cached and used to inflate the data rows.
         */
        public final LayoutInflater inflater;

        public RecordSection(Context context, boolean isVoltage) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.isVoltage = isVoltage;
            // These locals shadow the fragment's unit fields and add a "/" prefix. With unit "V",
            // for example, the max title is the max_vol string followed by "/V".
            String voltageUnit = "/" + BatteryReportShowFragment.this.voltageUnit;
            String temperatureUnit = "/" + BatteryReportShowFragment.this.temperatureUnit;
            maxTitle = isVoltage ? context.getString(R.string.max_vol) + voltageUnit : context.getString(R.string.maximus_temperature) + temperatureUnit;
            minTitle = isVoltage ? context.getString(R.string.mini_vol) + voltageUnit : context.getString(R.string.minimum_temperature) + temperatureUnit;
            diffTitle = isVoltage ? context.getString(R.string.vol_diff) + voltageUnit : context.getString(R.string.temperature_diff) + temperatureUnit;
            averageTitle = isVoltage ? context.getString(R.string.average_voltage) + voltageUnit : context.getString(R.string.average_temperature) + temperatureUnit;
            nameTitle = isVoltage ? context.getString(R.string.voltage_name) : context.getString(R.string.temperature_name);
            // This column title, like its data column, is only shown for voltage.
            diffValueTitle = context.getString(R.string.diff_value) + (isVoltage ? voltageUnit : temperatureUnit);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setMarginTop(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            return linearLayoutHelper;
        }

        @Override
        public int getItemCount() {
            int count;
            if (isVoltage) {
                // No records gives the header alone. Otherwise there are size+2 items: for
                // example, 3 records give 5 items, and positions 2-4 hold records 0-2.
                count = voltageRecords.size() == 0 ? 1 : (voltageRecords.size() + 2);
            } else {
                count = temperatureRecords.size() == 0 ? 1 : (temperatureRecords.size() + 2);
            }
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 1 and 2 share a layout but stay separate types, so a title-row holder is not
            // reused as a data row or the other way round.
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.battery_module_list_item, parent, false);
                return new RecordHeaderHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.battery_info_item, parent, false);
                return new RecordHolder(view);
            } else if (viewType == 2) {
                View view = inflater.inflate(R.layout.battery_info_item, parent, false);
                return new RecordHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    RecordHeaderHolder headerHolder = (RecordHeaderHolder) holder;
                    // The header text comes from the resource titles loaded in onAttach.
                    headerHolder.moduleNameView.setText(isVoltage ? voltageUnitTitle : temperatureUnitTitle);
                    break;
                case 1:
                    RecordHolder recordHolder = (RecordHolder) holder;
                    // In the column-title row, the titles and the notice are hidden when the
                    // section is collapsed.
                    recordHolder.titleLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    // setText resets the notice on every bind, so the range appended below is
                    // added once per bind and does not pile up on reused views.
                    recordHolder.noticeTipView.setText(isVoltage ? R.string.voltage_value_tip : R.string.temperature_value_tip);
                    recordHolder.noticeLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    recordHolder.nameView.setText(nameTitle);
                    recordHolder.maxView.setText(maxTitle);
                    recordHolder.minView.setText(minTitle);
                    recordHolder.diffView.setText(diffTitle);
                    recordHolder.averageView.setText(averageTitle);
                    recordHolder.diffValueView.setText(diffValueTitle);
                    recordHolder.diffValueView.setVisibility(isVoltage ? View.VISIBLE : View.GONE);
                    // The group-number column is hidden for protocol 0, in both title and data
                    // rows.
                    recordHolder.groupNumberView.setVisibility(isProtocolZero ? View.GONE : View.VISIBLE);
                    // Only voltage tables get the standard range, and only when a maximum limit
                    // was given.
                    if (!TextUtils.isEmpty(standardRange) && isVoltage) {
                        recordHolder.noticeTipView.append(ReportTextUtils.buildStyledText("(" + context.getString(R.string.battery_explanation_3), standardRange + ")"));
                    }
                    break;
                case 2:
                    RecordHolder recordHolder2 = (RecordHolder) holder;
                    recordHolder2.titleLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    // Data rows never show the notice.
                    recordHolder2.noticeLayout.setVisibility(View.GONE);
                    recordHolder2.groupNumberView.setVisibility(isProtocolZero ? View.GONE : View.VISIBLE);
                    recordHolder2.diffValueView.setVisibility(isVoltage ? View.VISIBLE : View.GONE);
                    // Two rows come before the first record, so position 2 maps to index 0.
                    int index = position - 2;
                    BatteryRecordItem item = isVoltage ? voltageRecords.get(index) : temperatureRecords.get(index);
                    // 是否存在于最大或最小记录值，如果存在就变红或变蓝
                    int maxColor = item.isMaxValueInRecords() ? context.getResources().getColor(R.color.red_700) : context.getResources().getColor(com.iwall.cybersdk.R.color.black);
                    int minColor = item.isMinValueInRecords() ? context.getResources().getColor(R.color.blue_708dd8) : context.getResources().getColor(com.iwall.cybersdk.R.color.black);
                    recordHolder2.groupNumberView.setText(item.getGroup_index());
                    recordHolder2.nameView.setText(item.getName());
                    recordHolder2.maxView.setText(item.getMax_value());
                    recordHolder2.minView.setText(item.getMin_value());
                    recordHolder2.averageView.setText(item.getAverage());
                    recordHolder2.diffView.setText(item.getSpacing());
                    recordHolder2.diffValueView.setText(item.getTotal_spacing());
                    recordHolder2.recordTimeView.setText(item.getRecord_times());
                    recordHolder2.minView.setTextColor(minColor);
                    recordHolder2.maxView.setTextColor(maxColor);
                    break;
            }

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }

        /**
         * Looks up the views of battery_info_item. Both the column-title row and the data rows use
         * this holder and show or hide parts of it.
         */
        public class RecordHolder extends RecyclerView.ViewHolder {
            public TextView noticeTipView;
            public TextView explanation1View;
            public TextView explanation2View;
            public TextView explanation3View;
            public TextView groupNumberView;
            public TextView nameView;
            public TextView minView;
            public TextView maxView;
            public TextView diffView;
            public TextView averageView;
            public TextView withinRangeView;
            public TextView diffValueView;
            public LinearLayout titleLayout;
            public TextView recordTimeView;
            public LinearLayout noticeLayout;

            public RecordHolder(View itemView) {
                super(itemView);
                noticeTipView = (TextView) itemView.findViewById(R.id.tv_notice_tip);
                explanation1View = (TextView) itemView.findViewById(R.id.tv_explanation_1);
                explanation2View = (TextView) itemView.findViewById(R.id.tv_explanation_2);
                explanation3View = (TextView) itemView.findViewById(R.id.tv_explanation_3);
                groupNumberView = (TextView) itemView.findViewById(R.id.tv_group_number);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                minView = (TextView) itemView.findViewById(R.id.tv_min);
                maxView = (TextView) itemView.findViewById(R.id.tv_max);
                diffView = (TextView) itemView.findViewById(R.id.tv_diff);
                averageView = (TextView) itemView.findViewById(R.id.tv_average);
                withinRangeView = (TextView) itemView.findViewById(R.id.tv_within_the_range);
                diffValueView = (TextView) itemView.findViewById(R.id.tv_diff_value);
                titleLayout = (LinearLayout) itemView.findViewById(R.id.view_title);
                recordTimeView = (TextView) itemView.findViewById(R.id.tv_record_time);
                noticeLayout = (LinearLayout) itemView.findViewById(R.id.view_notice);
            }
        }

        public class RecordHeaderHolder extends RecyclerView.ViewHolder {
            public TextView moduleNameView;
            public ImageView arrowView;

            public RecordHeaderHolder(View itemView) {
                super(itemView);
                moduleNameView = (TextView) itemView.findViewById(R.id.tv_module_name);
                arrowView = (ImageView) itemView.findViewById(R.id.image_arrow);

                arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips expanded for this table, swaps the arrow icon, and rebinds all of
                        // the table's rows.
                        expanded = !expanded;
                        arrowView.setImageResource(expanded ? R.drawable.arrow_down : R.drawable.arrow_up);
                        notifyDataSetChanged();
                    }
                });

            }
        }

    }

    /**
     * A table of the records parsed from an error array, for voltage or temperature. It shows only
     * the name, max, min and group-number columns.
     */
    public class ErrorSection extends DelegateAdapter.Adapter {
        public final int viewType = 1;
        public Context context;
        public boolean isVoltage;
        public String nameLabel;
        public String minLabel;
        public String maxLabel;

        public ErrorSection(Context context, boolean isVoltage) {
            this.context = context;
            this.isVoltage = isVoltage;
            String voltageUnit = "/" + BatteryReportShowFragment.this.voltageUnit;
            String temperatureUnit = "/" + BatteryReportShowFragment.this.temperatureUnit;
            // The labels carry the same "/unit" suffix as RecordSection but cover only max, min
            // and name.
            maxLabel = isVoltage ? context.getString(R.string.max_vol) + voltageUnit : context.getString(R.string.maximus_temperature) + temperatureUnit;
            minLabel = isVoltage ? context.getString(R.string.mini_vol) + voltageUnit : context.getString(R.string.minimum_temperature) + temperatureUnit;
            nameLabel = isVoltage ? context.getString(R.string.voltage_name) : context.getString(R.string.temperature_name);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setMarginTop(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            return linearLayoutHelper;
        }

        @Override
        public int getItemCount() {
            int count;
            if (isVoltage) {
                // No errors gives 1 item; otherwise size+1. Position 0 holds the column labels and
                // notice, and records start at position 1. For example, 2 errors give 3 items, and
                // position 2 shows errors.get(1).
                count = voltageErrors.size() == 0 ? 1 : (voltageErrors.size() + 1);
            } else {
                count = temperatureErrors.size() == 0 ? 1 : (temperatureErrors.size() + 1);
            }
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both types inflate the same layout; any other type yields null.
            if (viewType != 0 && viewType != 1) {
                return null;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.battery_info_item, parent, false);
            return new ErrorHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    ErrorHolder errorHolder = (ErrorHolder) holder;
                    // Row 0 carries the notice and the column labels. Every column other than
                    // name, max, min and group number is hidden.
                    errorHolder.noticeTipView.setText(isVoltage ? R.string.battery_volotalge_not_configured_tip : R.string.battery_temperature_not_configured_tip);
                    errorHolder.nameView.setText(nameLabel);
                    errorHolder.maxView.setText(maxLabel);
                    errorHolder.minView.setText(minLabel);
                    errorHolder.diffView.setVisibility(View.GONE);
                    errorHolder.averageView.setVisibility(View.GONE);
                    errorHolder.withinRangeView.setVisibility(View.GONE);
                    errorHolder.recordTimeView.setVisibility(View.GONE);
                    errorHolder.diffValueView.setVisibility(View.GONE);
                    errorHolder.groupNumberView.setVisibility(isProtocolZero ? View.GONE : View.VISIBLE);
                    break;
                case 1:
                    ErrorHolder errorHolder2 = (ErrorHolder) holder;
                    // Data rows hide the notice and the same columns as row 0, so they line up
                    // under its labels.
                    errorHolder2.noticeLayout.setVisibility(View.GONE);
                    errorHolder2.diffView.setVisibility(View.GONE);
                    errorHolder2.averageView.setVisibility(View.GONE);
                    errorHolder2.withinRangeView.setVisibility(View.GONE);
                    errorHolder2.recordTimeView.setVisibility(View.GONE);
                    errorHolder2.diffValueView.setVisibility(View.GONE);
                    errorHolder2.groupNumberView.setVisibility(isProtocolZero ? View.GONE : View.VISIBLE);
                    // There is one label row before the records, so the index is position minus 1.
                    BatteryRecordItem errorItem = isVoltage ? voltageErrors.get(position - 1) : temperatureErrors.get(position - 1);
                    errorHolder2.nameView.setText(errorItem.getName());
                    errorHolder2.maxView.setText(errorItem.getMax_value());
                    errorHolder2.minView.setText(errorItem.getMin_value());
                    errorHolder2.groupNumberView.setText(errorItem.getGroup_index());
                    break;
            }


        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        public class ErrorHolder extends RecyclerView.ViewHolder {
            public TextView maxView;
            public TextView minView;
            public TextView averageView;
            public TextView explanation1View;
            public TextView explanation2View;
            public TextView explanation3View;
            public TextView groupNumberView;
            public TextView nameView;
            public TextView diffView;
            public TextView withinRangeView;
            public TextView diffValueView;
            public TextView recordTimeView;
            public TextView noticeTipView;
            public LinearLayout titleLayout;
            public LinearLayout noticeLayout;

            public ErrorHolder(View itemView) {
                super(itemView);
                noticeTipView = (TextView) itemView.findViewById(R.id.tv_notice_tip);
                explanation1View = (TextView) itemView.findViewById(R.id.tv_explanation_1);
                explanation2View = (TextView) itemView.findViewById(R.id.tv_explanation_2);
                explanation3View = (TextView) itemView.findViewById(R.id.tv_explanation_3);
                groupNumberView = (TextView) itemView.findViewById(R.id.tv_group_number);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                minView = (TextView) itemView.findViewById(R.id.tv_min);
                maxView = (TextView) itemView.findViewById(R.id.tv_max);
                diffView = (TextView) itemView.findViewById(R.id.tv_diff);
                averageView = (TextView) itemView.findViewById(R.id.tv_average);
                withinRangeView = (TextView) itemView.findViewById(R.id.tv_within_the_range);
                diffValueView = (TextView) itemView.findViewById(R.id.tv_diff_value);
                titleLayout = (LinearLayout) itemView.findViewById(R.id.view_title);
                recordTimeView = (TextView) itemView.findViewById(R.id.tv_record_time);
                noticeLayout = (LinearLayout) itemView.findViewById(R.id.view_notice);
            }
        }
    }


    /**
     * Supplies NodeSection with its cell count and with the binding for each cell. getCount is
     * read on each getItemCount call, so it follows the current fragment fields.
     */
    public interface NodeContentProvider {
        int getCount();

        void bind(TextView nodeView, int position);
    }
}
