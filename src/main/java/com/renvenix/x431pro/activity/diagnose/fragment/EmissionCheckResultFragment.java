/*
 * Shows the outcome of an OBD emission check, taking vehicle, ECU and readiness data from
 * DiagnoseProcessInfoUtil and mirroring it both into on-screen radio buttons and checkboxes and
 * into one shared ObdTestInfo. onActivityCreated builds the report and ObdTestInfo, registers the
 * report broadcast receiver and binds views. Each onResume then runs updateVehicleInfoView, which
 * sets the controls and makes them unclickable. The check listeners write every state change into
 * obdTestInfo, so that object must exist before any control is checked. The bottom save button
 * stores the plate, rebuilds the report around the same ObdTestInfo and asks ReportIntentService
 * to write a PDF, whose outcome comes back through the receiver.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import app.util2.StringUtils;
import app.core.device.DeviceManager;
import app.core.framework.log.LogBuffer;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.common.prefs.PreferenceHelper;
import app.diag.session.DiagReportUtils;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.DeviceUtils2;
import app.htt.report.HttReporter;
import app.adas.model.DiagnoseReport;
import app.core.pro.module.report.model.ObdTestInfo;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.util2.PathUtils;
import app.util2.date.DateUtils;
import app.util.FileUtil;
import app.diagnose.session.ReportFactory;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.core.pro.widget.dialog.LicensePlateInputDialog;
import app.ui.dialog.MessageDialog;
import app.core.report.manager.ReportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself with the host activity as an ActivityResultListener, so results from the
 * external plate scanner reach onFragmentResult.
 */
public class EmissionCheckResultFragment extends BaseDiagnoseFragment implements ActivityResultListener{
    /**
     * Request code passed to the plate scanner launch; onFragmentResult ignores results that carry
     * any other code.
     */
    private final int requestCode = 0x3021;
    private String title = null;

    /**
     * Report sent to ReportIntentService; it is built in onActivityCreated and built again on
     * every save, each time holding the same obdTestInfo.
     */
    private DiagnoseReport reportInfo;
    private String reportPath;
    /**
     * Model of the check outcome, shared by the view update, all check listeners and the report;
     * listeners dereference it, so it must be created before bindViews attaches them.
     */
    private ObdTestInfo obdTestInfo;

    private TextView vinText;
    private TextView licensePlateText;
    private TextView milValueText;
    private TextView calIdText;
    private TextView cvnText;
    private LinearLayout sparkUnreadyLayout;
    private LinearLayout compressionUnreadyLayout;
    private RadioGroup connRadioGroup;

    private RadioButton obdCommunication1Button;
    private RadioButton obdCommunication2Button;
    private CheckBox obdCheckBox3;
    private CheckBox obdCheckBox4;
    private CheckBox obdCheckBox5;

    private RadioButton iuprNotFinish1Button;
    private RadioButton iuprNotFinish2Button;
    private CheckBox iuprCheckBox3;
    private CheckBox iuprCheckBox4;
    private CheckBox iuprCheckBox5;
    private CheckBox iuprCheckBox6;
    private CheckBox iuprCheckBox7;
    private CheckBox sparkIuprCheckBox3;
    private CheckBox sparkIuprCheckBox4;
    private CheckBox sparkIuprCheckBox5;
    private CheckBox sparkIuprCheckBox6;

    private RadioGroup lampRadioGroup;
    private RadioGroup readyRadioGroup;
    private RadioGroup resultRadioGroup;
    private RadioButton faultLampLight1Button;
    private RadioButton faultLampLight2Button;
    private RadioButton checkResult1Button;
    private RadioButton checkResult2Button;

    /**
     * The open plate input dialog, if any; it is replaced each time input is requested so that at
     * most one is tracked.
     */
    private LicensePlateInputDialog licensePlateDialog;
    /**
     * Host cast to ActivityResultHost; it stays null when the activity is not one, and it is
     * cleared in onDestroyView.
     */
    private ActivityResultHost hostActivity = null;

    /**
     * Looks up every control in mContentView and attaches listeners, so it must run after the
     * content view is inflated and after obdTestInfo exists.
     */
    private void bindViews() {
        vinText = (TextView) mContentView.findViewById(R.id.text_vin);
        licensePlateText = (TextView) mContentView.findViewById(R.id.license_plateno);
        licensePlateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicensePlateInput();
            }
        });
        calIdText = (TextView) mContentView.findViewById(R.id.power_calidlist);
        cvnText = (TextView) mContentView.findViewById(R.id.power_cvnlist);
        sparkUnreadyLayout = (LinearLayout) mContentView.findViewById(R.id.spark_unreadyitem);
        compressionUnreadyLayout = (LinearLayout) mContentView.findViewById(R.id.compression_unreadyitem);
        obdCommunication1Button = (RadioButton) mContentView.findViewById(R.id.obd_communication_1);
        obdCommunication2Button = (RadioButton) mContentView.findViewById(R.id.obd_communication_2);
        // The second communication button and the three failure-reason checkboxes share
        // connCheckListener, which records each toggle as a connection error named by the
        // control's label.
        obdCommunication2Button.setOnCheckedChangeListener(connCheckListener);
        obdCheckBox3 = (CheckBox) mContentView.findViewById(R.id.obd_communication_3);
        obdCheckBox3.setOnCheckedChangeListener(connCheckListener);
        obdCheckBox4 = (CheckBox) mContentView.findViewById(R.id.obd_communication_4);
        obdCheckBox4.setOnCheckedChangeListener(connCheckListener);
        obdCheckBox5 = (CheckBox) mContentView.findViewById(R.id.obd_communication_5);
        obdCheckBox5.setOnCheckedChangeListener(connCheckListener);
        faultLampLight1Button = (RadioButton) mContentView.findViewById(R.id.fault_lamp_light_1);
        faultLampLight2Button = (RadioButton) mContentView.findViewById(R.id.fault_lamp_light_2);
        iuprNotFinish1Button = (RadioButton) mContentView.findViewById(R.id.iupr_notfinish_1);
        iuprNotFinish2Button = (RadioButton) mContentView.findViewById(R.id.iupr_notfinish_2);
        // The second readiness button and the diesel and petrol unready-item checkboxes share
        // readyCheckListener, so each toggle updates readiness under that control's label.
        iuprNotFinish2Button.setOnCheckedChangeListener(readyCheckListener);
        iuprCheckBox3 = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_3);
        iuprCheckBox3.setOnCheckedChangeListener(readyCheckListener);
        iuprCheckBox4 = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_4);
        iuprCheckBox4.setOnCheckedChangeListener(readyCheckListener);
        iuprCheckBox5 = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_5);
        iuprCheckBox5.setOnCheckedChangeListener(readyCheckListener);
        iuprCheckBox6 = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_6);
        iuprCheckBox6.setOnCheckedChangeListener(readyCheckListener);
        iuprCheckBox7 = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_7);
        sparkIuprCheckBox3 = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_3);
        sparkIuprCheckBox3.setOnCheckedChangeListener(readyCheckListener);
        sparkIuprCheckBox4 = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_4);
        sparkIuprCheckBox4.setOnCheckedChangeListener(readyCheckListener);
        sparkIuprCheckBox5 = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_5);
        sparkIuprCheckBox5.setOnCheckedChangeListener(readyCheckListener);
        sparkIuprCheckBox6 = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_6);
        sparkIuprCheckBox6.setOnCheckedChangeListener(readyCheckListener);
        checkResult1Button = (RadioButton) mContentView.findViewById(R.id.check_result_1);
        checkResult2Button = (RadioButton) mContentView.findViewById(R.id.check_result_2);

        connRadioGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_conn);
        // Choosing the first communication option clears the failure reasons; each uncheck fires
        // connCheckListener with false, which clears that reason in obdTestInfo before the
        // connection is marked good.
        connRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.obd_communication_1:
                        obdCheckBox3.setChecked(false);
                        obdCheckBox4.setChecked(false);
                        obdCheckBox5.setChecked(false);
                        obdTestInfo.setConnState(true);
                        break;
                    case R.id.obd_communication_2:
                        obdTestInfo.setConnState(false);
                        break;
                }
            }
        });

        // The lamp, readiness and result groups share resultGroupListener, which turns the newly
        // checked button id into the matching obdTestInfo flag.
        lampRadioGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_lamp);
        lampRadioGroup.setOnCheckedChangeListener(resultGroupListener);
        readyRadioGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_ready);
        readyRadioGroup.setOnCheckedChangeListener(resultGroupListener);
        resultRadioGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_result);
        resultRadioGroup.setOnCheckedChangeListener(resultGroupListener);

        milValueText = (TextView) mContentView.findViewById(R.id.mil_value);

    }

    /**
     * Maps a checked radio id to one obdTestInfo setter; ids with no case are ignored.
     */
    private RadioGroup.OnCheckedChangeListener resultGroupListener = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.obd_communication_1:
                    obdCheckBox3.setChecked(false);
                    obdCheckBox4.setChecked(false);
                    obdCheckBox5.setChecked(false);
                    obdTestInfo.setConnState(true);
                    break;
                case R.id.obd_communication_2:
                    obdTestInfo.setConnState(false);
                    break;
                case R.id.fault_lamp_light_1:
                    obdTestInfo.setFaultLightState(true);
                    break;
                case R.id.fault_lamp_light_2:
                    obdTestInfo.setFaultLightState(false);
                    break;
                // Clearing every unready checkbox fires readyCheckListener with false for each
                // one, marking that item ready again before the vehicle is flagged as having no
                // unready items.
                case R.id.iupr_notfinish_1:
                    iuprCheckBox3.setChecked(false);
                    iuprCheckBox4.setChecked(false);
                    iuprCheckBox5.setChecked(false);
                    iuprCheckBox6.setChecked(false);
                    iuprCheckBox7.setChecked(false);
                    sparkIuprCheckBox3.setChecked(false);
                    sparkIuprCheckBox4.setChecked(false);
                    sparkIuprCheckBox5.setChecked(false);
                    sparkIuprCheckBox6.setChecked(false);
                    obdTestInfo.setHasUnReadyItem(false);
                    break;
                case R.id.iupr_notfinish_2:
                    obdTestInfo.setHasUnReadyItem(true);
                    break;
                case R.id.check_result_1:
                    obdTestInfo.setTestOk(true);
                    break;
                case R.id.check_result_2:
                    obdTestInfo.setTestOk(false);
                    break;
            }
        }
    };
    /**
     * A failure reason implies the connection failed, so checking one forces the second
     * communication button on; setChecked makes no callback when the state is already on, so this
     * does not loop.
     */
    private CompoundButton.OnCheckedChangeListener connCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                obdCommunication2Button.setChecked(true);
            }
            obdTestInfo.setConnError(isChecked, buttonView.getText().toString());
        }
    };
    /**
     * An unready item implies the vehicle has unready items, so checking one forces the second
     * readiness button on.
     */
    private CompoundButton.OnCheckedChangeListener readyCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                iuprNotFinish2Button.setChecked(true);
            }
            // The readiness flag is the inverse of the checkbox: checked means the named item is
            // not ready.
            obdTestInfo.setReady(!isChecked, buttonView.getText().toString());
        }
    };

    /**
     * Makes every check control ignore taps while leaving setChecked usable from code, so the
     * screen shows only the values derived in updateVehicleInfoView.
     */
    private void disableAllChecks() {
        obdCommunication1Button.setClickable(false);
        obdCommunication2Button.setClickable(false);
        obdCheckBox3.setClickable(false);
        obdCheckBox4.setClickable(false);
        obdCheckBox5.setClickable(false);
        iuprNotFinish1Button.setClickable(false);
        iuprNotFinish2Button.setClickable(false);
        checkResult1Button.setClickable(false);
        checkResult2Button.setClickable(false);
        faultLampLight1Button.setClickable(false);
        faultLampLight2Button.setClickable(false);
        iuprCheckBox3.setClickable(false);
        iuprCheckBox4.setClickable(false);
        iuprCheckBox5.setClickable(false);
        iuprCheckBox6.setClickable(false);
        iuprCheckBox7.setClickable(false);
        sparkIuprCheckBox3.setClickable(false);
        sparkIuprCheckBox4.setClickable(false);
        sparkIuprCheckBox5.setClickable(false);
        sparkIuprCheckBox6.setClickable(false);
    }

    /**
     * Asks whether to exit after the upload. On confirm, with no vehicle session it sends the full
     * report and returns without exiting. Otherwise it may start the launch activity, then
     * releases resources, writes the log and ends the process.
     */
    private void showExitDialog() {
        ConfirmDialog builder = new ConfirmDialog() {
            @Override
            public void onConfirm() {
                String PK = MainActivity.getLaunchPackage();
                String activit = MainActivity.getLaunchActivity();
                DiagLog.write("exit", "package="+PK+"--activit="+activit+"---sendresult="+HttReporter.getInstance(EmissionCheckResultFragment.this.mContext).hasVehicleSession());
                if (!HttReporter.getInstance(EmissionCheckResultFragment.this.mContext).hasVehicleSession()) {
                    HttReporter.getInstance(EmissionCheckResultFragment.this.mContext).sendFullReport();
                    return;
                }else if (!TextUtils.isEmpty(activit) && !TextUtils.isEmpty(PK)) {
                    Intent in = new Intent();
                    in.setClassName(PK, activit);
                    EmissionCheckResultFragment.this.startActivity(in);
                }
                    // Failures while releasing the report manager, turning off the light or
                    // writing the log are swallowed, so shutdown and process exit still run.
                    try {
                        ReportManager.getInstance().release(EmissionCheckResultFragment.this.mContext,"");
                        GoloLightManager.turnOff();
                        LogBuffer.getInstance().append("-------Exit App-------");
                        String bufferStr = "" + LogBuffer.getInstance().getContent();
                        String sdPath = PathUtils.getSdcardPath();
                        // The log file name carries the date and hour, so every exit in the same
                        // hour writes to the same path.
                        String path = sdPath + "Golo_" + DateUtils.formatNow("yyyyMMdd_HH") + ".txt";
                        DeviceUtils2.writeFile(path, bufferStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DeviceManager.getInstance().shutdown(EmissionCheckResultFragment.this.mContext);
                    System.exit(0);
            }

            @Override
            public void onCancel() {
            }
        };

        // The message reports success only when a vehicle session exists; otherwise the failure
        // text is shown.
        int res_id = R.string.lianchi_httm_upload_data_successfully;

        boolean vehicleReportSessionCreated = HttReporter.getInstance(mContext).hasVehicleSession();

        if (!vehicleReportSessionCreated) {
            res_id = R.string.lianchi_httm_upload_data_failed;
        }

        builder.showConfirm(mContext, R.string.common_title_tips, res_id, true);
    }


    /**
     * Handles the service's save result for OBD PDFs only. It dismisses the progress dialog shown
     * by generatePdfReport, then toasts success or failure.
     */
    private final BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String msgAction = intent.getAction();

            if (msgAction.equalsIgnoreCase("com.renvenix.report.action_result")) {
                // The extra key is spelled exactly as generatePdfReport sends it; both sides must
                // match or every result is dropped.
                String reportType = intent.getStringExtra("reprot_type");
                if (!"obd_pdf".equals(reportType)) {
                    return;
                }
                DialogUtils.dismissProgress(mContext);
                boolean isSaved = intent.getBooleanExtra("save_result", false);
                // On success it also re-enables a bottom button and logs the built report info.
                if (isSaved) {
                    resetBottomRightEnable(1, true);
                    ToastUtils.showToast(mContext, R.string.diagnose_report_saved_success);
                    String reportInfor = ReportFactory.buildReportInfo(mContext, reportInfo);
                    Logger.record("report", reportInfor+"   CreateREport->reportInfo:"+reportInfo.toString());
                } else {
                    ToastUtils.showToast(mContext, R.string.diagnose_report_create_pdf_file_err);
                }
            }
        }
    };

    /**
     * Registered on mContext and unregistered in onDestroy, so results arriving while the fragment
     * is alive are handled.
     */
    private void registerReportReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.report.action_result");
        mContext.registerReceiver(reportReceiver, filter);
    }


    /**
     * This screen never shows the top-right button.
     */
    @Override
    public boolean shouldShowRightTopButton() {
        return false;
    }

    /**
     * Fills the views and obdTestInfo from the current EP_VehicleInfo. With no vehicle info it
     * changes nothing but still locks the controls. Checking controls here fires their listeners,
     * so obdTestInfo receives both those label-based updates and the explicit calls.
     */
    private void updateVehicleInfoView() {
        EP_VehicleInfo vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
        if (vehicleInfo != null) {
            int fuelType = vehicleInfo.getIgnition_Type();
            // Ignition type 0 selects the spark-ignition layout and readiness list; any other
            // value selects the compression-ignition layout and list.
            if (fuelType == 0) {
                sparkUnreadyLayout.setVisibility(View.VISIBLE);
                compressionUnreadyLayout.setVisibility(View.GONE);
                obdTestInfo.initReadList(0);//汽油
            } else {
                sparkUnreadyLayout.setVisibility(View.GONE);
                compressionUnreadyLayout.setVisibility(View.VISIBLE);
                obdTestInfo.initReadList(1);//柴油
            }

            vinText.setText(DiagnoseConstants.VIN_CODE);
            obdTestInfo.setVinCode(DiagnoseConstants.VIN_CODE);

            List<EP_ECUInfoBean> listECUBeans = vehicleInfo.getArrECU();
            if (listECUBeans != null && !listECUBeans.isEmpty()) {
                // Only ECUs whose upper-cased name starts with ECM are used, and only the first
                // CalID and CVN of each. When several ECM entries have data, the last one
                // processed wins.
                for (EP_ECUInfoBean EpecuInfoBean : listECUBeans) {
                    if (EpecuInfoBean != null) {
                        String nameStr = EpecuInfoBean.getName().toUpperCase();
                        Logger.debug("emission", "ecuName="+nameStr);
                        if (nameStr.startsWith("ECM")) {
                            List<String> listCalID = EpecuInfoBean.getArrCalID();
                            List<String> listCVN = EpecuInfoBean.getArrCVN();
                            if (!TextUtils.isEmpty(nameStr)) {
                                if (listCalID != null && !listCalID.isEmpty()) {
                                    calIdText.setText(listCalID.get(0));
                                    obdTestInfo.setCalId(listCalID.get(0));
                                }
                                if (listCVN != null && !listCVN.isEmpty()) {
                                    cvnText.setText(listCVN.get(0));
                                    obdTestInfo.setCvn(listCVN.get(0));
                                }
                            }

                        }
                    }
                }
            }
            // Any non-empty OBD request string counts as a successful connection.
            if (!TextUtils.isEmpty(vehicleInfo.getObd_req())) {
                obdCommunication1Button.setChecked(true);
                obdTestInfo.setConnState(true);
            }
            // A lamp status of 0 means off; every other value is treated as on.
            if (vehicleInfo.getFaultCodeLampStatus() == 0) { //0-off，1-on
                faultLampLight1Button.setChecked(false);
                faultLampLight2Button.setChecked(true);
                obdTestInfo.setFaultLightState(false);
            } else {
                faultLampLight1Button.setChecked(true);
                faultLampLight2Button.setChecked(false);
                obdTestInfo.setFaultLightState(true);
            }
            // A mileage of "-1" is displayed as the unknown text while obdTestInfo keeps the raw
            // "-1". On save the displayed text replaces it.
            String milValue = !vehicleInfo.getClearDTCODO().equals("-1")?vehicleInfo.getClearDTCODO():getString(R.string.ep_unknow);
            milValueText.setText(milValue);
            obdTestInfo.setMileage(vehicleInfo.getClearDTCODO());

            ArrayList<AbbreviationBean> listAbbreviationBeans = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
            // The second readiness button is chosen when at least one supported readiness item has
            // value "2".
            if (!hasReadyAbbreviations(listAbbreviationBeans)) {
                iuprNotFinish1Button.setChecked(true);
                iuprNotFinish2Button.setChecked(false);
            } else {
                iuprNotFinish1Button.setChecked(false);
                iuprNotFinish2Button.setChecked(true);
                // This filter runs on the unfiltered list, but only the names matched below have
                // any effect.
                List<AbbreviationBean> unAbbreviationList = filterEnabledAbbreviations(listAbbreviationBeans);
                Iterator<AbbreviationBean>  iterator = unAbbreviationList.iterator();
                // Maps unready abbreviations to checkboxes by fuel type, matching names
                // case-insensitively. For example, a petrol vehicle with Cata and Egr_vvt at value
                // "2" checks the third and sixth spark checkboxes.
                switch (fuelType) {
                    case 0:
                        while (iterator.hasNext()) {
                            AbbreviationBean unAbbreviationBean = iterator.next();
                            if (unAbbreviationBean != null) {
                                if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Cata")) {
                                    sparkIuprCheckBox3.setChecked(true);
                                    obdTestInfo.setReady(false, "Cata");
                                } else if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("O2s")) {
                                    sparkIuprCheckBox4.setChecked(true);
                                    obdTestInfo.setReady(false, "O2s");
                                } else if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Ho2s")) {
                                    sparkIuprCheckBox5.setChecked(true);
                                    obdTestInfo.setReady(false, "Ho2s");
                                } else if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Egr_vvt")) {
                                    sparkIuprCheckBox6.setChecked(true);
                                    obdTestInfo.setReady(false, "Egr_vvt");
                                }
                            }
                        }
                        break;
                    default:
                        while (iterator.hasNext()) {
                            AbbreviationBean unAbbreviationBean = iterator.next();
                            if (unAbbreviationBean != null) {
                                if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Nox")) {
                                    iuprCheckBox3.setChecked(true);
                                    obdTestInfo.setReady(false, "Nox");
                                } else if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Pm")) {
                                    // Pm checks two diesel checkboxes at once but records one
                                    // readiness item.
                                    iuprCheckBox4.setChecked(true);
                                    iuprCheckBox6.setChecked(true);
                                    obdTestInfo.setReady(false, "Pm");
                                } else if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Nmhc")) {
                                    iuprCheckBox5.setChecked(true);
                                    obdTestInfo.setReady(false, "Nmhc");
                                } else if (unAbbreviationBean.getAbbreviation().equalsIgnoreCase("Egr_vvt")) {
                                    iuprCheckBox7.setChecked(true);
                                    obdTestInfo.setReady(false, "Egr_vvt");
                                }
                            }
                        }
                        break;
                }
            }

            // The verdict uses the raw lamp status together with the readiness data, not the
            // current state of the radio buttons.
            if (isCheckQualified(vehicleInfo.getFaultCodeLampStatus())) {
                checkResult1Button.setChecked(true);
                checkResult2Button.setChecked(false);

                obdTestInfo.setTestOk(true);
            } else {
                checkResult2Button.setChecked(true);
                checkResult1Button.setChecked(false);
                obdTestInfo.setTestOk(false);
            }

        }
        // Locks the controls even when vehicle info is missing, so they cannot be edited.
        disableAllChecks();
    }


    /**
     * 过滤ready数据列表，只保留不支持的缩写项表
     */
    private static List<AbbreviationBean> filterEnabledAbbreviations(List<AbbreviationBean> list) {
        // Always returns a new, non-null list. Null or empty input, or entries whose value is not
        // exactly "2", contribute nothing.
        List<AbbreviationBean> resultList = new ArrayList<AbbreviationBean>();
        if (list != null && !list.isEmpty()) {
            for (AbbreviationBean abbreviationBean : list) {
                if (abbreviationBean != null) {
                    // 2-不支持,则该项unready
                    String value = abbreviationBean.getValue();
                    if ("2".equals(value)) {
                        resultList.add(abbreviationBean);
                    }
                }

            }
        }

        return resultList;
    }

    /**
     * Qualified only when the lamp status is 0 and the readiness data passes
     * isAbbreviationQualified. For example, a status of 1 always fails; a status of 0 with four
     * supported items of which two are unready passes.
     */
    public static boolean isCheckQualified(int mil) {
        boolean result = false;
        Logger.debug("emission", "isCheckQualified,milLampState="+mil);
        if (mil == 0) {
            if (isAbbreviationQualified(DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData())) {
                return true;
            }
        }
        Logger.debug("emission", "isCheckQualified,result="+result);
        return result;
    }


    /**
     * 缩写列表是否合格，即四个监测项中未就绪项不超过两个
     */
    private static boolean isAbbreviationQualified(
            List<AbbreviationBean> arEP_ReadyData) {
        // Keeps the entries with supported names. Exactly four must remain, and at most two of
        // those may have value "2". Four supported items with three unready fails, and five
        // supported entries fail as well.
        boolean result = false;
        if (arEP_ReadyData != null && !arEP_ReadyData.isEmpty()) {
            List<AbbreviationBean> abbreviationList = new ArrayList<AbbreviationBean>();
            for (AbbreviationBean abbreviationBean : arEP_ReadyData) {
                if (abbreviationBean != null) {
                    String abbreviation = abbreviationBean.getAbbreviation();
                    if (isAbbreviationSupported(abbreviation)) {
                        abbreviationList.add(abbreviationBean);
                    }
                }
            }

            if (abbreviationList.size() == 4) {
                List<AbbreviationBean> unAbbreviationList = filterEnabledAbbreviations(abbreviationList);
                Logger.debug("emission", "unAbbreviationList="+unAbbreviationList);
                // filterEnabledAbbreviations never returns null, so only the size test decides
                // here.
                if (unAbbreviationList == null || unAbbreviationList.size() <= 2) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        Logger.debug("emission", "isAbbreviationQulified exit.result="+result);

        return result;
    }

    /**
     * A name is supported when its lower-case form is in AppUtils.getReadyItemNames(); null or
     * empty names are not.
     */
    private static boolean isAbbreviationSupported(String key) {
        return !TextUtils.isEmpty(key)
                && AppUtils.getReadyItemNames().contains(key.toLowerCase());
    }



    /**
     * Launches the plate scanner with requestCode. When it reports the app is missing or outdated,
     * it shows a message naming the scanner app instead.
     */
    private void showUpdateTipDialog() {
        boolean hasApk = StringUtils.openPlateScanner(getActivity(), requestCode, 1);
        if (!hasApk) {
            BaseDialog dialog = new MessageDialog(mContext) {
                @Override
                public void onPositiveClick(View button, int dialogId) {
                    super.onPositiveClick(button, dialogId);
                }
            };
            dialog.setTitle(R.string.remind_update_title);
            dialog.setMessageText(mContext.getString(R.string.not_download_or_low_version_tip, mContext.getString(R.string.license_plate_scanapk)));
            dialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
            dialog.setTitleBarStyle(2);
            dialog.show();
        }
    }


    /**
     * 显示车牌号输入框
     */
    private void showLicensePlateInput() {
        // Closes any earlier input dialog before creating a new one, so only one is ever open.
        if (licensePlateDialog != null) {
            licensePlateDialog.dismissInput();
            licensePlateDialog = null;
        }
        licensePlateDialog = new LicensePlateInputDialog(mContext, mContext.getString(R.string.input_license_plate)) {

            @Override
            public void onScanClick() {
                showUpdateTipDialog();
            }

            @Override
            public void onCancelClick() {
            }

            // Typed plates are shown as entered; only scanned plates are checked with
            // isPlateNumber in onFragmentResult.
            @Override
            public void onPlateInput(String result) {
                licensePlateText.setText(result);
            }

        };
        licensePlateDialog.setInputStyle(2);
        licensePlateDialog.showInputDialog(false, R.string.cancel);
    }

    /**
     * Empty or null paths are skipped; otherwise the file is deleted and the deletion logged.
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtil.delete(path);
            Logger.record("file", "删除文件:" + path);
        }
    }

    /**
     * Returns true when at least one entry with a supported name has value "2"; null or empty data
     * returns false. For example, [Cata "0", O2s "2"] gives true when both names are supported.
     */
    private boolean hasReadyAbbreviations(List<AbbreviationBean> arEP_ReadyData) {
        boolean result = false;
        if (arEP_ReadyData != null && !arEP_ReadyData.isEmpty()) {
            List<AbbreviationBean> abbreviationList = new ArrayList<AbbreviationBean>();
            for (AbbreviationBean abbreviationBean : arEP_ReadyData) {
                if (abbreviationBean != null) {
                    String abbreviation = abbreviationBean.getAbbreviation();
                    if (isAbbreviationSupported(abbreviation)) {
                        abbreviationList.add(abbreviationBean);
                    }
                }
            }

            List<AbbreviationBean> unAbbreviationList = filterEnabledAbbreviations(abbreviationList);
            if (unAbbreviationList != null && !unAbbreviationList.isEmpty()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * An existing file at the path is reported as saved without being written again. Otherwise the
     * service is started with the report, and its result returns through reportReceiver.
     */
    private void generatePdfReport(String pdfFilePath) {
        File file = new File(pdfFilePath);
        if (file.exists()) {
            ToastUtils.showToast(mContext, R.string.diagnose_report_saved_success);
        } else {
            reportInfo.setPdfFileName(pdfFilePath);
            DialogUtils.showProgress(mContext, getString(R.string.save_pdf_report), true);
            Intent intent = new Intent(getActivity(), ReportIntentService.class);
            intent.setAction("com.renvenix.report.action_save");
            intent.putExtra("fault_code_report_content", reportInfo);
            intent.putExtra("reprot_type", "obd_pdf");
            getActivity().startService(intent);
        }
    }

    /**
     * Save button (menu 0): stores the plate in preferences, rebuilds reportInfo around the
     * existing obdTestInfo, refreshes the report path and starts PDF generation.
     */
    @Override
    public void rightBottomClickEvent(int menuID, View v) {
        super.rightBottomClickEvent(menuID, v);
        if (menuID == 0 && licensePlateText.getText() != null) {
            String licenseNo = licensePlateText.getText().toString();
            Logger.debug("emission", "licenseNo="+licenseNo);
            // The placeholder prompt text means no plate was entered, so an empty plate is stored.
            if (mContext.getString(R.string.input_license_plate).equals(licenseNo)) {
                licenseNo = "";
            }

            PreferenceHelper.getInstance(mContext).putString("license_plate_no", licenseNo);
            reportInfo = DiagReportUtils.buildReport(mContext, null, null, 8, null);
            reportInfo.setObdTestInfo(obdTestInfo);

            obdTestInfo.setPlate(licenseNo);
            // Mileage is taken from the displayed text, so an unknown mileage is saved as the
            // unknown label.
            String mil1 = milValueText.getText().toString();
            obdTestInfo.setMileage(mil1);

            reportInfo.setRepairType(2);
            reportPath = buildFilePath(null, 1, 8);

            Logger.info("report", "obdTestInfo:"+obdTestInfo.toString());
            generatePdfReport(reportPath);

            // In this app mode the exit dialog opens right after the PDF service starts, without
            // waiting for its result.
            if (GDApplication.isLianchiHttm()){
                showExitDialog();
            }

        }

    }

    /**
     * Always reports 0.
     */
    public long getSavedTime() {
        return 0;
    }

    /**
     * Sets the default title only once, keeping any title set earlier.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (title == null) {
            title = getString(R.string.obd_check_report);
        }
    }

    /**
     * Order matters: the report and obdTestInfo are created before bindViews attaches listeners
     * that write into obdTestInfo.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // A host that is not an ActivityResultHost throws here. The exception is caught, so
            // the screen still works but receives no scanner results.
            hostActivity = (ActivityResultHost) getActivity();

            if (hostActivity != null) {
                hostActivity.setResultListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(title);

        // Sets up the bottom bar with the save-report button, whose clicks arrive at
        // rightBottomClickEvent.
        initBottomView(new String[]{}, R.string.obd_save_report);

        registerReportReceiver();

        reportInfo = DiagReportUtils.buildReport(mContext, null, null, 8, null);
        obdTestInfo = new ObdTestInfo();
        reportInfo.setObdTestInfo(obdTestInfo);
        reportPath = buildFilePath(null, 1, 8);
        bindViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the app mode; both layouts must hold every id that bindViews looks
        // up.
        return inflater.inflate(GDApplication.isHttM() ? R.layout.emission_check_result_httm : R.layout.emission_check_result, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(reportReceiver);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug("emission","onDestroyView enter.");
        if (hostActivity != null) {
            hostActivity.setResultListener(null);
            hostActivity = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatched keys are never consumed; back is handled in onKeyDown.
     */
    public boolean onKeyDispatched(KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVehicleInfoView();
    }

    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
        Bundle bundle;
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if ((bundle = data.getExtras()) != null) {
                    // The file at resultPath is deleted before the plate is validated, so it is
                    // removed even when the plate is rejected.
                    deleteFile(bundle.getString("resultPath"));
                    if (!StringUtils.isBlank(bundle.getString("result"))) {
                        Logger.debug("emission", "result="+bundle.getString("result"));
                                if ((!StringUtils.isPlateNumber(bundle.getString("result")))) {
                                    ToastUtils.showTipText(mContext,mContext.getString(R.string.input_plate_number_tip));
                                    return;
                                }
                        licensePlateText.setText(bundle.getString("result"));
                    }
                }
            }
        }
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public EmissionCheckResultFragment() {
        super();
    }
}
