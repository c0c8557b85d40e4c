/*
 * Shows the diagnostic trouble codes stored in a history record, one list row per item, with the
 * description, code, status and optionally the system name. Each row can also show up to three
 * action buttons: code assist, motor library and max fix. The constructor decides whether max fix
 * is shown and whether it uses the HD variant, based on a brand lookup and the UI mode. setDtcList
 * then scans the items to decide whether the code-assist and motor columns appear, so
 * setDtcChecker and setMotorLibrary must be called before it. Column visibility and layout are
 * fixed when a row view is first inflated, so later flag changes reach only newly inflated rows.
 */
package app.history.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.AppUtils;
import app.config.FeatureSwitch;
import app.diag.launch.MaxFixLauncher;
import app.motor.activation.MotorActivator;
import crypto.util.CodeAssistRequest;
import app.core.diag.module.history.model.DtcItem;
import app.util2.soft.SoftItem;
import app.core.pro.util.brand.BrandResolver;

import java.util.List;

/**
 * 历史记录内各个系统的故障码信息适配器
 */
public class DtcHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private ViewHolder holder;
    private Context context;
    private List<DtcItem> dtcs;

    private boolean systemVisible = false;

    /**
     * Becomes true in setDtcList when any item's code is supported by the checker, and nothing in
     * this class sets it back to false.
     */
    private boolean showQuickDiagnose = false;
    private boolean showMotorLibrary = false;
    private boolean showMaxFix;
    /**
     * In mm5Mode this switches the max fix button label and the database opened on click to the HD
     * variant.
     */
    private boolean maxFixHd = false;
    private CodeAssistRequest dtcChecker;
    private MotorActivator motorLibrary;
    private boolean multiLine = false;
    private String diagSource;

    private boolean mm5Mode;

    /**
     * Example: if the soft item's brand equals hdBrandPrefix (case-insensitively),
     * motorSupportBrand becomes false and maxFixHd becomes true, so max fix is hidden outside
     * mm5Mode. If there is no soft item or brand, a serial starting with "HD_" sets maxFixHd but
     * leaves the button allowed.
     */
    public DtcHistoryAdapter(Context context, String vin, String diagSource, String serialNo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.diagSource = diagSource;
        boolean motorSupportBrand = true;
        SoftItem softItem = BrandResolver.getInstance(context).findSoftItem(serialNo);
        if (softItem != null && !TextUtils.isEmpty(softItem.getBrand())) {
            motorSupportBrand = !BrandResolver.hdBrandPrefix.equalsIgnoreCase(softItem.getBrand());
            maxFixHd = !motorSupportBrand;
        } else if(!TextUtils.isEmpty(serialNo) && serialNo.startsWith("HD_")) {
            maxFixHd = true;
        }
        this.showMaxFix = FeatureSwitch.isEnabled() && motorSupportBrand;

        // mm5Mode overrides the brand decision: max fix is always shown, and an HD model forces
        // the HD variant.
        if (GDApplication.isMm5Ui()) {
            mm5Mode = true;
            this.showMaxFix = true;
            if(GDApplication.isHdModel()) {
                maxFixHd = true;
            }
        }
    }

    @Override
    public int getCount() {
        if (dtcs != null) {
            return dtcs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return dtcs.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            holder = new ViewHolder();
            // The multi-line layout is used whenever the motor column is shown, even if multiLine
            // is false.
            if (multiLine || showMotorLibrary) {
                convertView = inflater.inflate(mm5Mode ? R.layout.history_diag_show_dtc_listview_item_multi_mm5
                                : R.layout.history_diag_show_dtc_listview_item_multi,
                        null);
            } else {
                convertView = inflater.inflate(mm5Mode ? R.layout.history_diag_show_dtc_listview_item_mm5
                        : R.layout.history_diag_show_dtc_listview_item, null);
            }
            holder.infoTitle = convertView.findViewById(R.id.view_history_info_title);
            holder.codeAssistTitle = convertView.findViewById(R.id.view_code_assist_title);
            holder.sysNameTitle = convertView.findViewById(R.id.history_dtc_sys_name);
            holder.dtcDesc = (TextView) convertView.findViewById(R.id.tv_show_dtc_des);
            holder.dtcName = (TextView) convertView.findViewById(R.id.tv_show_dtc_name);
            holder.dtcStatus = (TextView) convertView.findViewById(R.id.tv_show_dtc_status);
            holder.dtcSystem = (TextView) convertView.findViewById(R.id.tv_show_dtc_sys);
            holder.codeAssistButton = (TextView) convertView.findViewById(R.id.btn_code_assist);
            holder.motorButton = convertView.findViewById(R.id.btn_motor_library);
            holder.maxFixButton = convertView.findViewById(R.id.btn_max_fix);
            // maxFixButton is typed as View, so its type is checked before casting to set the HD
            // label.
            if(mm5Mode && maxFixHd && (holder.maxFixButton instanceof  TextView)) {
                ((TextView)holder.maxFixButton).setText(R.string.max_fix_hd);
            }
            holder.maxFixCodeAssist = convertView.findViewById(R.id.view_btn_maxfix_code_assist);
            // These visibilities are applied only when the row is inflated; the per-row code below
            // then refines code assist and motor for each item.
            holder.maxFixButton.setVisibility(showMaxFix ? View.VISIBLE : View.GONE);
            holder.codeAssistButton.setVisibility(showQuickDiagnose ? View.VISIBLE : View.GONE);
            holder.motorButton.setVisibility(showMotorLibrary ? View.VISIBLE : View.GONE);
            // The shared button container is hidden only when none of the three buttons can
            // appear.
            if(!showQuickDiagnose && !showMaxFix && !showMotorLibrary) {
                holder.maxFixCodeAssist.setVisibility(View.GONE);
            } else {
                holder.maxFixCodeAssist.setVisibility(View.VISIBLE);
            }
            if(mm5Mode) {
                holder.codeAssistButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ((TextView)holder.maxFixButton).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.codeAssistButton.getPaint().setAntiAlias(true);
                ((TextView)holder.maxFixButton).getPaint().setAntiAlias(true);
            }
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        View titleView = holder.infoTitle;
        // Only the first row shows the header, and the action column title appears there only if
        // some action button is enabled.
        if (position == 0) {
            titleView.setVisibility(View.VISIBLE);
            if (showQuickDiagnose || showMaxFix || showMotorLibrary) {
                holder.codeAssistTitle.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (dtcs != null) {
            // The literal placeholder is replaced by a localized string and written back into the
            // item, so click handlers and later binds use the localized text.
            String des = dtcs.get(position).getDescription().trim();
            if (des.equals("CONSULT HANDBOOK")) {
                des = context.getString(R.string.diagnose_consult_handbook);
                dtcs.get(position).setDescription(des);
            }
            holder.dtcDesc.setText(des);
            holder.dtcName.setText(dtcs.get(position).getDTC());
            holder.dtcStatus.setText(dtcs.get(position).getStatus());
            holder.dtcSystem.setText(dtcs.get(position).getSystemName());
            // An unsupported code gets INVISIBLE rather than GONE, so the row keeps the button's
            // space and the columns stay aligned. The listener is rebound on each bind because
            // recycled views move between positions.
            if (showQuickDiagnose && dtcChecker.isSupported(dtcs.get(position).getDTC())) {
                holder.codeAssistButton.setVisibility(View.VISIBLE);
                holder.codeAssistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the adapter's context to be an Activity.
                        dtcChecker.startRequest((Activity) context, 1, dtcs.get(position).getDTC(),
                                dtcs.get(position).getDescription());
                    }
                });
            } else if (showQuickDiagnose) {
                holder.codeAssistButton.setVisibility(View.INVISIBLE);
            }

            // Follows the same rule as code assist: visible with a fresh listener when the code
            // can be activated, INVISIBLE otherwise.
            if (showMotorLibrary && motorLibrary.canActivate(dtcs.get(position).getDTC())) {
                holder.motorButton.setVisibility(View.VISIBLE);
                holder.motorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        motorLibrary.activate((Activity) context, 1, dtcs.get(position).getDTC(),
                                dtcs.get(position).getDescription());
                    }
                });
            } else if (showMotorLibrary) {
                holder.motorButton.setVisibility(View.INVISIBLE);
            }
            // Bound for every row, whatever the button's visibility; it passes the current row's
            // code and diagSource.
            holder.maxFixButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前特权码按钮是否只有用HD库诊断手册
                    if(mm5Mode && maxFixHd) {
                        MaxFixLauncher.openDatabaseHd(context, AppUtils.getAppKey(context), diagSource, dtcs.get(position).getDTC());
                    } else {
                        MaxFixLauncher.openDatabase(context, AppUtils.getAppKey(context), diagSource, dtcs.get(position).getDTC());
                    }
                }
            });
        }
        // Applied on every bind, so toggling setSystemVisible takes effect after the list
        // refreshes.
        if (systemVisible) {
            holder.dtcSystem.setVisibility(View.VISIBLE);
            holder.sysNameTitle.setVisibility(View.VISIBLE);
        } else {
            holder.dtcSystem.setVisibility(View.GONE);
            holder.sysNameTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        public View infoTitle;
        public View codeAssistTitle;
        public View sysNameTitle;
        public TextView dtcDesc;
        public TextView dtcName;
        public TextView dtcStatus;
        public TextView dtcSystem;
        public TextView codeAssistButton;
        public View motorButton;
        public View maxFixButton;
        public View maxFixCodeAssist;
    }

    /**
     * Does not call notifyDataSetChanged itself, so callers must refresh the list. The scans stop
     * at the first matching code.
     */
    public void setDtcList(List<DtcItem> vs) {
        this.dtcs = vs;
        if (dtcs != null && dtcChecker != null) {
            for (DtcItem v : dtcs) {
                if (dtcChecker.isSupported(v.getDTC())) {
                    showQuickDiagnose = true;
                    break;
                }
            }
        }
        if (dtcs != null && motorLibrary != null) {
            for (DtcItem v : dtcs) {
                if (motorLibrary.canActivate(v.getDTC())) {
                    showMotorLibrary = true;
                    break;
                }
            }
        }
        // Without a VIN, the motor library is hidden unless the library is heavy duty, even when
        // some code can be activated.
        if (motorLibrary != null && TextUtils.isEmpty(motorLibrary.getVin()) && !motorLibrary.isHeavyDuty()) {
            showMotorLibrary = false;
        }
    }

    /**
     * Must be set before setDtcList, or code assist is never enabled.
     */
    public void setDtcChecker(CodeAssistRequest dtcChecker) {
        this.dtcChecker = dtcChecker;
    }

    public void setSystemVisible(boolean visible) {
        this.systemVisible = visible;
    }

    /**
     * Must be set before setDtcList for the motor scan and the VIN rule to run.
     */
    public void setMotorLibrary(MotorActivator library) {
        this.motorLibrary = library;
    }

    /**
     * Affects only rows inflated after the call.
     */
    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }
}
