/*
 * Base class for the pages of a diagnosis screen, run inside DiagnoseActivity or another
 * BaseActivity. In onAttach it takes the host as a DiagnoseViewCallback and decides whether bottom
 * buttons start enabled. onActivityCreated then sets up the title-bar buttons and registers the
 * page for key events, onStart and onResume fill the shared head bar and join speech input, and
 * onDestroyView and onDestroy undo this. The data callbacks do nothing by default, and subclasses
 * override the ones they show. Shared helpers handle title-button clicks, back-key stepping, help,
 * IM and feedback requests, and report file names built from the session's vehicle information.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;

import base.lib.common.utils.CommonUtils;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.diagnose.bind.PdfNamer;
import app.ui.listener.DiagnoseDataCallback;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.core.pro.data.diag.model.DiagState;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.config.LoginTools;
import app.norledor.report.NorleDorReportManager;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;
import app.speech.SpeechModel;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.PrintUtil;
import app.util2.StringUtils;
import app.core.pro.utils.StudyDiagFlags;
import app.core.diag.util.date.DateConstants;
import app.util2.date.DateUtils;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.MessageDialog;
import app.core.vehicle.info.VehicleInfo2;
import store.car.CarInfoStore;

import java.util.ArrayList;

/**
 * The DiagnoseDataCallback methods here are empty defaults, so a subclass overrides only the data
 * its page displays.
 */
public abstract class BaseDiagnoseFragment extends BaseFragment
        implements DiagnoseDataCallback,
        KeyEventCallback, View.OnClickListener, PdfNamer.OnReportFormatListener {

    /**
     * Set in onAttach only when the host is a DiagnoseActivity and cleared in onDestroy. It stays
     * null for other hosts, and the null checks in stopDiagnoseTask, registerCallback and exitDiag
     * then skip their work.
     */
    public DiagnoseViewCallback callback = null;
    /**
     * Holds the last help dialog opened by showHelpDialog or the help button. Each opening
     * replaces the reference, and onDestroyView dismisses whichever dialog it holds.
     */
    public MessageDialog currentPageText;

    @Override
    public void onBeanGroup(String s, ArrayList<BasicBean> arraylist) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onBatteryData(ArrayList<BatDataDsBaseData> datas) {
    }

    @Override
    public void onBean(BasicBean basicbean) {
    }

    @Override
    public void onBeanResult(boolean flag, int i, ArrayList<BasicBean> arraylist) {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onDataStream(ArrayList<BasicDataStreamBean> arraylist, ArrayList<BasicButtonBean> arraylist1) {
    }

    @Override
    public void onDataStreamUpdate(ArrayList<BasicDataStreamBean> arraylist) {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onFaultCodes(ArrayList<BasicFaultCodeBean> arraylist, ArrayList<BasicButtonBean> arraylist1) {
    }

    @Override
    public void onFlashInfo(ArrayList<BasicECUFlashShowBean> arraylist) {
    }

    @Override
    public void onListForm(BasicListFrmData basiclistfrmdata) {
    }

    @Override
    public void onNamedBeanList(String s, ArrayList<BasicBean> arraylist) {
    }

    @Override
    public void onPair(String s, String s1) {
    }

    @Override
    public void onSpecialFunctions(ArrayList<BasicSpeciaFunctionBean> arraylist, ArrayList<ArrayList<BasicSpeciaFunctionBean>> arraylist1, ArrayList<BasicButtonBean> arraylist2) {
    }

    @Override
    public void onSystemStatusList(ArrayList<BasicSystemStatusBean> arraylist, boolean flag) {
    }

    /**
     * Set in onAttach to false when the session's diagnose status is 0, and forced to false in
     * remote control mode. resetSampleButtons reads it.
     */
    public boolean bottomButtonsEnabled = true;
    /**
     * File types for buildFilePath: 1, 2 and 3 select the .pdf, .txt and .png extension, and any
     * other value gives a path with no extension.
     */
    public final int typePdf = 1;
    public final int typeTxt = 2;
    public final int typePng = 3;

    /**
     * Empty default, reached from the btn_save branch of onClick. Pages that save override it.
     */
    public void onSaveClick() {
    }

    /** The report format was chosen; pages that make reports build theirs here. */
    @Override
    public void onSelectReportFormatBack() {
    }

    /**
     * Called from onDestroyView to tell the host that this page's view is gone. Without a callback
     * nothing happens.
     */
    public void stopDiagnoseTask() {
        if (getCallback() != null) {
            getCallback().onFragmentViewDestroyed();
        }
    }

    /**
     * Reached from the print title button. It passes the page's collected text, plus its WebView
     * if it has one, to the host's onWebAction.
     */
    public void onPrintClick() {
        String printContent = getPrintContent();
        WebView printWebView = getPrintWebView();
        getCallback().onWebAction(printContent, printWebView);
    }

    /**
     * Gathers the text shown under the fragment's content view through PrintUtil. Before that view
     * exists it returns an empty string, so printing always receives a string.
     */
    public String getPrintContent() {
        if (mContentView != null) {
            return PrintUtil.collectViewText(mContentView);
        }
        return "";
    }

    /**
     * Null by default. Pages that render their content in a WebView return it here so onPrintClick
     * can hand it to the host.
     */
    public WebView getPrintWebView() {
        return null;
    }

    public boolean getBottomButtonsEnabled() {
        return bottomButtonsEnabled;
    }

    public void setBottomButtonsEnabled(boolean newValue) {
        bottomButtonsEnabled = newValue;
    }

    public DiagnoseViewCallback getCallback() {
        return callback;
    }

    /**
     * 获取序列号或者VIN码
     */
    public String getCarSerialOrVin(int data) {
        // An argument of 0 asks the session's vehicle info for the serial number and 1 asks for
        // the VIN. Any other value, or no vehicle info, yields an empty string; for example, 1
        // with a VIN on record returns that VIN.
        if (DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
            if (data == 0) {
                return DiagnoseSession.getInstance().getOrCreateDiagService().getSerialNo();
            } else if (data == 1) {
                return DiagnoseSession.getInstance().getOrCreateDiagService().getVin();
            }
        }
        return "";
    }

    /**
     * A page returns false to stop setupTopButtons from adding the default button row.
     */
    public boolean shouldShowRightTopButton() {
        return true;
    }

    /**
     * Keys of the right top buttons: each is the button's drawable, which BaseActivity keeps as
     * the button's view_tag_menu tag, so a button is found whatever its position.
     */
    public static final int FEEDBACK_BUTTON = com.launch.core.R.drawable.select_right_top_btn_feedback;
    public static final int IMMEDIATE_IM = R.drawable.select_right_top_btn_immediate_im;
    public static final int HOME_BUTTON = R.drawable.select_right_top_btn_home;
    public static final int EXIT_BUTTON = R.drawable.select_right_top_btn_exit_diag;

    /** Home, IM, feedback and exit; print only where the page has print info. */
    public void addRightTopButton() {
        // The list order is the left-to-right order handed to resetTitleRightMenu. The print key
        // is inserted second only when hasPrintInfo is true, so positions shift between pages,
        // which is why rightTitleClickEvent matches buttons by tag.
        ArrayList<Integer> buttons = new ArrayList<>();
        buttons.add(HOME_BUTTON);
        if (hasPrintInfo()) {
            buttons.add(PRINT_BUTTON);
        }
        buttons.add(IMMEDIATE_IM);
        buttons.add(FEEDBACK_BUTTON);
        buttons.add(EXIT_BUTTON);
        // resetTitleRightMenu takes an int array, so the boxed list is copied into one entry by
        // entry.
        int[] resIds = new int[buttons.size()];
        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = buttons.get(i);
        }
        resetTitleRightMenu(resIds);
    }

    /** A right top button was pressed: the button is told by its drawable tag, not its position. */
    @Override
    public void rightTitleClickEvent(int index, View view) {
        // A missing view, or a tag that is not an Integer, becomes 0. Android resource ids are
        // never 0, so such a click matches no button and is ignored.
        Object tag = view == null ? null : view.getTag(R.id.view_tag_menu);
        int button = tag instanceof Integer ? (Integer) tag : 0;
        if (button == HOME_BUTTON) {
            gotoHomePage();
        } else if (button == PRINT_BUTTON) {
            onPrintClick();
        } else if (button == IMMEDIATE_IM) {
            showIm();
        } else if (button == FEEDBACK_BUTTON) {
            showFeedback();
        } else if (button == EXIT_BUTTON) {
            exitDiag();
        }
    }

    /**
     * Shows or hides one title button, found by the same drawable key. Outside a BaseActivity it
     * does nothing.
     */
    public void resetRightVisible(int button, boolean visible) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleRightItemVisibleByTag(visible, button);
        }
    }

    /** The diagnose screen that drives this page: the same object as getCallback(). */
    public DiagnoseViewCallback getDiagnoseController() {
        return getCallback();
    }

    /** A diagnosis on this device: neither a replayed one nor one driven from a remote technician. */
    public boolean isLiveDiagnose() {
        return !MainActivity.isPlayback() && !MainActivity.isRemoteControlMode();
    }

    /** The technician's side of a remote diagnosis. */
    public boolean isRemoteTechFlag() {
        return MainActivity.isRemoteDiagnose() && MainActivity.isRemoteHost();
    }

    /**
     * Final, so every page follows the same order. When the session's VIN-check flag is set inside
     * a DiagnoseActivity, the right title area becomes the stop-collection bar and the normal
     * buttons are not added. Otherwise the default buttons appear unless the page opts out. Called
     * from onActivityCreated.
     */
    public final void setupTopButtons() {
        if (DiagnoseSession.getInstance().isVinChecked() && getActivity() instanceof DiagnoseActivity) {
            showCollectTopBar();
        } else if (shouldShowRightTopButton()) {
            addRightTopButton();
        }

        // 远程诊断界面显示左侧 正在使用远程诊断布局
        if (isRemoteCarUserFlag() && getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity) getActivity()).setLeftContainerVisible(true);
        }
    }

    /**
     * Replaces the right title area with a single text button that calls exitDiag. The activity is
     * cast to BaseActivity to reach that layout, and if the layout is absent nothing changes.
     */
    public final void showCollectTopBar() {
        LinearLayout linearLayout = ((BaseActivity) getActivity()).getTitleRightLayout();
        if (linearLayout != null) {
            // Clearing the layout first keeps earlier menu buttons from sitting beside the stop
            // text.
            linearLayout.removeAllViews();
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            DiagnoseSession.getInstance().isCallbackEnabled();
            TextView textView = new TextView(getActivity());
            textView.setText(R.string.stop_data_collection);
            textView.setTextAppearance(getActivity(), R.style.CollectDataTopText);
            textView.setBackgroundResource(AppUtils.getAttrResId(getActivity(), com.renvenix.location.R.attr.title_backgroud));
            textView.setPadding(10, 10, 10, 10);
            linearLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDiag();

                }
            });
            linearLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Study-mode pages override this. buildReportName and buildSavedFileName use it in place of
     * the session's vehicle info when isStudyMode is true.
     */
    public VehicleInfo2 getCurrentCarInfo() {
        return null;
    }

    /**
     * The text shown by both help dialogs. Pages override it with their own help, and the default
     * is the help_null_data string.
     */
    public String getHelpText() {
        return getString(R.string.help_null_data);
    }

    /**
     * Null leaves the title untouched in onStart. A non-null value becomes the page title, or the
     * Matco title view's text in that build.
     */
    public String getFragmentTitle() {
        return null;
    }

    /**
     * Builds make_VIN_function_module, with each part falling back in turn. Make comes from the
     * chosen vehicle info's car series, then DiagnoseInfo's make, then a package id, then the
     * car_make string. The VIN comes from the vehicle info, then DiagnoseInfo, then the car_vin
     * preference, and is left out along with its underscore when still empty. For example, make
     * BMW, VIN WBA1, diagFunction 2 and module Engine give BMW_WBA1_ followed by the data_stream
     * label, then _Engine.
     */
    public String buildReportName(String moduleName, int diagFunction) {
        StringBuilder builder = new StringBuilder();

        // In study mode the page supplies the vehicle. Otherwise the session's diag service does,
        // through a getter that can also create it.
        VehicleInfo2 vehicleInfo2 = isStudyMode() ? getCurrentCarInfo() : DiagnoseSession.getInstance().getOrCreateDiagService();
        String make = "";
        if (vehicleInfo2 != null) {
            make = vehicleInfo2.getCar_series();
        }
        if (StringUtils.isEmpty(make)) {
            make = DiagnoseInfo.getInstance().getMake();
        }

        // The package id is the third make fallback. Study mode reads it from the page's vehicle,
        // otherwise it comes from the host's DiagnoseInfo when a callback exists.
        if (TextUtils.isEmpty(make)) {
            if (isStudyMode()) {
                make = vehicleInfo2 != null ? vehicleInfo2.getPackageId() : make;
            } else if (getCallback() != null && getCallback().getDiagnoseInfo() != null) {
                make = getCallback().getDiagnoseInfo().getSoftPackageid();
            }
        }

        builder.append(StringUtils.isEmpty(make) ? getString(R.string.car_make) : make);
        builder.append("_");

        String vin = null;
        if (vehicleInfo2 != null && !TextUtils.isEmpty(vehicleInfo2.getVin())) {
            vin = vehicleInfo2.getVin();
        } else {
            vin = DiagnoseInfo.getInstance().getVin();
        }
        if (TextUtils.isEmpty(vin)) {
            vin = PreferenceHelper.getInstance(mContext).getString("car_vin");
        }
        if (!StringUtils.isEmpty(vin)) {
            builder.append(vin);
            builder.append("_");
        }

        // 拼接上模块名称
        switch (diagFunction) {
            // Each listed diagFunction appends its mode label, and values 3 and 4386 append the
            // same one. An unlisted value appends nothing, which leaves two underscores side by
            // side, for example BMW__Engine when there is also no VIN.
            case 0:
                builder.append(getString(R.string.tv_fault_title));
                break;
            case 1:
                builder.append(getString(R.string.all_fault_title));
                break;
            case 2:
                builder.append(getString(R.string.data_stream));
                break;
            case 9:
                builder.append(getString(R.string.austria_obd));
                break;
            case 3:
                builder.append(getString(R.string.im_readiness_report_name));
                break;
            case 8:
                // When the M station entry is hidden the label is left out, giving the same double
                // underscore.
                if (!AppUtils.isMStationHidden(mContext)) {
                    builder.append(getString(R.string.m_station));
                }
                break;
            case 7:
                builder.append(getString(R.string.adas));
                break;
            case 4386:
                builder.append(getString(R.string.im_readiness_report_name));
                break;
        }


        builder.append("_");
        // An empty module name is replaced by the current time in DATE_TIME_PATTERN, and the next
        // step strips its dashes, colons and spaces.
        if (StringUtils.isEmpty(moduleName)) {
            moduleName = (DateUtils.formatNow(DateConstants.DATE_TIME_PATTERN));
        }
        /**去掉“-”，“ ”，“:”*/
        builder.append(moduleName.replace("-", "").replace(":", "")
                .replace(" ", "").trim());
        // Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and spaces from the whole name, including the make and VIN, so it can serve as a
        // file name.
        return builder.toString().replace("\\", "").replace("/", "").replace(":", "").replace("*", "").replace("?", "")
                .replace("\"", "").replace("<", "").replace(">", "").replace("|", "").replace(" ", "");
    }


    /**
     * Used in place of buildReportName in customized builds and produces
     * make_serial_module_saveAs_plate. Make falls back only to DiagnoseInfo and then car_make, and
     * the serial number is empty without vehicle info. The last two parts come from the save_as
     * and licensePlateNumberDiagnew preferences. Empty parts keep their underscores, so
     * Audi_SN1_Engine__ results when both preferences are empty.
     */
    public String buildSavedFileName(String moduleName) {
        String saveAs = PreferenceHelper.getInstance(mContext).getString("save_as", "");
        String savePlateNumberDiagnew = PreferenceHelper.getInstance(mContext).getString("licensePlateNumberDiagnew", "");

        StringBuilder builder = new StringBuilder();
        VehicleInfo2 vehicleInfo2 = isStudyMode() ? getCurrentCarInfo() : DiagnoseSession.getInstance().getOrCreateDiagService();
        String make = "";
        if (vehicleInfo2 != null) {
            make = vehicleInfo2.getCar_series();
        }
        if (StringUtils.isEmpty(make)) {
            make = DiagnoseInfo.getInstance().getMake();
        }
        builder.append(StringUtils.isEmpty(make) ? getString(R.string.car_make) : make);
        builder.append("_");
        builder.append(vehicleInfo2 != null ? vehicleInfo2.getSerialNo() : "");
        builder.append("_");

        // 拼接上模块名称
        if (StringUtils.isEmpty(moduleName)) {
            moduleName = (DateUtils.formatNow(DateConstants.DATE_TIME_PATTERN));
        }
        /**去掉“-”，“ ”，“:”*/
        builder.append(moduleName.replace("-", "").replace(":", "")
                .replace(" ", "").trim());
        builder.append("_").append(TextUtils.isEmpty(saveAs) ? "" : saveAs);
        builder.append("_").append(TextUtils.isEmpty(savePlateNumberDiagnew) ? "" : savePlateNumberDiagnew);

        return builder.toString().replace("\\", "").replace("/", "").replace(":", "").replace("*", "").replace("?", "")
                .replace("\"", "").replace("<", "").replace(">", "").replace("|", "").replace(" ", "");
    }

    /**
     * False here. Study pages override it, which switches the report builders to getCurrentCarInfo
     * and removes print through hasPrintInfo.
     */
    public boolean isStudyMode() {
        return false;
    }

    public boolean isSupportedDevice() {
        return AppUtils.isSupportedDevice();
    }

    /**
     * True when the session's entry type is LEARN_DIAG.
     */
    public boolean isLearnDiag() {
        return DiagnoseSession.getInstance().isEntryType("LEARN_DIAG");
    }

    /**
     * Runs at the end of onActivityCreated, after setupTopButtons. It routes the host's key events
     * to this page and then tells the host the page is ready. onDestroy removes the key routing.
     */
    public void registerCallback() {
        if (getCallback() != null) {
            getCallback().setKeyCallback(this);
            getCallback().onFragmentReady();
        }
    }

    /**
     * Acts only in a remote session or in remote control mode. There it disables every
     * bottom-right button when bottom buttons are off, then always disables the record and the
     * three sample data stream buttons, which are looked up by their label strings.
     */
    public void resetSampleButtons() {
        if (MainActivity.isRemoteSession() || MainActivity.isRemoteControlMode()) {
            if (!getBottomButtonsEnabled()) {
                resetAllBottomRightEnable(false);
            }

            resetBottomRightEnableByText(
                    getResources().getString(R.string.btn_record),
                    false);
            resetBottomRightEnableByText(
                    getResources().getString(
                            R.string.title_select_sample_ds),
                    false);
            resetBottomRightEnableByText(
                    getResources().getString(
                            R.string.title_sample_ds), false);
            resetBottomRightEnableByText(
                    getResources().getString(
                            R.string.fragment_title_sample_ds),
                    false);
        }
    }

    /**
     * Does nothing while a data stream is being recorded. NorleDor builds without remote support
     * show their exit dialog instead of stepping back to 0.
     */
    public void exitDiag() {
        // A null callback means the host is not a DiagnoseActivity, so there is no step to change.
        if (callback == null) {
            return;
        }

        if (!DiagnoseSession.getInstance().getDiagnoseState().isDatastreamRecord()) {
            if (GDApplication.isNorleDorVersion() && !NorleDorReportManager.getInstance().isRemoteSupported(mContext, "")) {
                NorleDorReportManager.getInstance().showExitDialog(getActivity());
            } else {
                // onKeyDown sends the same onStepChanged(0) on back when the diagnose status is 0
                // or in remote control mode.
                getCallback().onStepChanged(0);
            }
        }
    }

    /**
     * The translation flag is true only when all of these hold: the host's diagnose status is
     * above 1, the is_provides_translation preference is on, and the language code is none of ZH,
     * TW, HK, EN or CN, ignoring case. For example, status 2, the preference on and code DE give
     * true, while code en gives false. This method needs a host callback.
     */
    public void showHelpDialog() {
        String currentLanguage = LanguageUtil.getLanguageCode();
        boolean isTranslation = getCallback().getDiagnoseInfo().getDiagnoseStatue() > 1
                && PreferenceHelper.getInstance(mContext).getBoolean(
                "is_provides_translation", false)
                && !currentLanguage.equalsIgnoreCase("ZH")
                && !currentLanguage.equalsIgnoreCase("TW")
                && !currentLanguage.equalsIgnoreCase("HK")
                && !currentLanguage.equalsIgnoreCase("EN")
                && !currentLanguage.equalsIgnoreCase("CN");

        currentPageText = new MessageDialog(getActivity());
        currentPageText.showTitledText(isTranslation, getString(R.string.dialog_title_help), getHelpText());
    }

    /**
     * A page returns false to stay off SpeechModel. onResume checks this before adding the
     * listener.
     */
    public boolean needSpeechListener() {
        return true;
    }

    public boolean hasCanDiagVechInfo() {
        return true;
    }

    /**
     * Decides whether addRightTopButton includes the print key, so study mode gets no print
     * button.
     */
    public boolean hasPrintInfo() {
        return !isStudyMode();
    }

    /**
     * Opens the fitting search screen from the current activity. If the fragment is detached,
     * getActivity is null and nothing opens.
     */
    public void showCaldeVikWeb() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            FittingSearchActivity.launch(activity);
        }
    }

    /**
     * Checks run in order, and the first failure returns. A diagnose status below 2 shows the
     * unsupported toast, a repeated tap rejected by isFastDoubleClick is dropped, no network shows
     * a toast, and a false requireLogin returns. Only after all checks pass does the IM screen
     * open, with the serial number and soft package id from the DiagnoseActivity's state.
     */
    public void showIm() {
        if (getCallback().getDiagnoseInfo().getDiagnoseStatue() < 2) {
            ToastUtils.show(mContext, R.string.remote_unsupport_im);
            return;
        }
        if (CommonUtils.isFastDoubleClick(1500L, 8984)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, R.string.common_network_unavailable);
            return;
        }
        if (!LoginTools.requireLogin(mContext, 1)) {
            return;
        }

        Intent intent = new Intent(mContext, NewIMActivity.class);
        intent.putExtra("immediate_im", true);
        intent.putExtra("sn", ((DiagnoseActivity)getActivity()).getDiagnoseState().getSerialNum());
        intent.putExtra("softpackageId", ((DiagnoseActivity)getActivity()).getDiagnoseState().getSoftPackageid());
        mContext.startActivity(intent);

        // showFeedback sends a message with the same what value 16 but with type 1, so the type is
        // the only difference between the two requests the host receives.
        Message message = Message.obtain(null, 16);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        message.setData(bundle);
        ((DiagnoseActivity) getCallback()).sendChatMessage(message);
    }

    /**
     * Sends the chat message with type 1 through the host, cast to DiagnoseActivity. Unlike
     * showIm, it makes no status, network or login checks.
     */
    public void showFeedback() {
        Message message = Message.obtain(null, 16);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        message.setData(bundle);
        ((DiagnoseActivity) getCallback()).sendChatMessage(message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Inside a DiagnoseActivity, starts the parent MainActivity's breath light once. The
        // is_start_diagnoseactivity preference is set after starting so later pages skip it, and
        // the start is also skipped on the car info page and in auto or ADAS diagnosis. Without a
        // parent activity the flag stays false, so a later page tries again.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof DiagnoseActivity) {
            final boolean isStartDiagnoseActivity = PreferenceHelper.getInstance(mContext).getBoolean("is_start_diagnoseactivity", false);
            boolean isCarInfoFragment = DiagnoseSession.getInstance().isInInfoFragment();
            //如果不是选车界面 避免重复启动呼吸灯

            if (!isStartDiagnoseActivity && !isCarInfoFragment && !DiagnoseSession.getInstance().isAutoOrAdasDiag()) {
                if (getActivity().getParent() != null) {
                    ((MainActivity) getActivity().getParent()).startBreathLight();
                    PreferenceHelper.getInstance(mContext).putBoolean("is_start_diagnoseactivity", true);
                }
            }
        }
        // The buttons are set up before registerCallback tells the host the page is ready.
        setupTopButtons();
        registerCallback();

    }

    /**
     * Takes the host as the callback only for a DiagnoseActivity. Bottom buttons are enabled
     * unless the session's diagnose status is 0, and remote control mode disables them whatever
     * the status.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DiagnoseActivity) {
            try {
                callback = (DiagnoseViewCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        if (DiagnoseSession.getInstance().getDiagnoseState() != null && DiagnoseSession.getInstance().getDiagnoseState() != null) {
            setBottomButtonsEnabled(DiagnoseSession.getInstance().getDiagnoseState()
                    .getDiagnoseStatue() != 0);
        }
        if (MainActivity.isRemoteControlMode()) {
            setBottomButtonsEnabled(false);
        }
    }

    /**
     * Handles only the btn_help and btn_save ids. Help here shows the plain dialog, without the
     * translation flag used by showHelpDialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_help) {
            currentPageText = new MessageDialog(getActivity());
            currentPageText.showText(getString(R.string.dialog_title_help), getHelpText());
        } else if (id == R.id.btn_save) {
            onSaveClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DiagnoseSession.getInstance().updateVehicleInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.setKeyCallback(null);
            callback = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SpeechModel.getInstance().removeListener(this);
        stopDiagnoseTask();
        if (currentPageText != null) {
            currentPageText.dismiss();
        }
        if (DiagnoseConstants.isStudyDiag && this instanceof DataStreamShowFragment) {
            StudyDiagFlags.dataStreamShowFlag = "0";
        }

        if (isRemoteCarUserFlag() && getActivity() instanceof DiagnoseActivity) {
            if (((DiagnoseActivity) getActivity()).getRemoteDialogHelper() != null) {
                ((DiagnoseActivity) getActivity()).getRemoteDialogHelper().closeAlertDialog("100", true);
            }
        }
        RemoteDiagManager.getInstance(getActivity()).release();
    }

    /**
     * Only the back key is consumed and returns true, while other keys return false so the caller
     * handles them. In remote control mode, back steps to 0 unless recording. With a nonzero
     * diagnose status it calls onSelect(1) and then onCommandResult with 5. With status 0 it steps
     * to 0 unless a data stream is recording.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MainActivity.isRemoteControlMode()) {
                if (!DiagnoseSession.getInstance().getDiagnoseState().isDatastreamRecord()) {
                    getCallback().onStepChanged(0);
                }
            } else if (DiagnoseSession.getInstance().getDiagnoseState().getDiagnoseStatue() != 0) {
                // 学习诊断后退数据流显示界面到导航界面，则后退到语言选择界面
                if (DiagnoseConstants.isStudyDiag && this instanceof DataStreamSelectFragment) {
                    // These three study flags are reset only for a DataStreamSelectFragment in
                    // study diagnosis, before the host is told to select.
                    DiagnoseConstants.IsDSSelectFragmentReqDSCMD = false;
                    DiagnoseConstants.bReqDSCMDInfoForStudyDiag = false;
                    StudyDiagFlags.dataStreamSelectFlag = "0";
                }
                getCallback().onSelect(1);
                getCallback().onCommandResult(null, null, 5);
            } else {
                if (!DiagnoseSession.getInstance().getDiagnoseState().isDatastreamRecord()) {
                    getCallback().onStepChanged(0);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the application asks for it, the head layout padding is adjusted through the
        // activity, which is cast to BaseActivity.
        if (GDApplication.isHeadPaddingAdjustNeeded()) {
            ((BaseActivity) getActivity()).adjustHeadLayoutPadding();
        }
        DiagnoseSession.getInstance().updateVehicleInfo();
        // Recognised voice commands reach the page while it shows (SpeechModel skips hidden ones).
        if (needSpeechListener()) {
            SpeechModel.getInstance().addListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        View headView = getActivity().findViewById(R.id.head_title);
        if (headView != null) {
            Activity activity = getActivity();
            if (activity instanceof DiagnoseActivity && ((DiagnoseActivity) activity).shouldHideHeadTitle()) {
                headView.setVisibility(View.GONE);
                return;
            }
            // Both conditions must hold for the bar to hide, so status 1 with other version 3
            // still shows it.
            if (DiagnoseSession.getInstance().getDiagnoseState().getDiagnoseStatue() < 2 && DiagnoseSession.getInstance().getDiagnoseSession().getOtherVer() < 3) {
                headView.setVisibility(View.GONE);
            } else {
                String title = DiagnoseSession.getInstance().getDiagnoseState().getAllTitle();
                LinearLayout ll_s = (LinearLayout) getActivity().findViewById(
                        R.id.ll_suggest);
                TextView tv_s = (TextView) getActivity().findViewById(
                        R.id.tv_suggest_path);
                // In study diagnosis, the suggested-path row shows the study path when the current
                // path is empty or does not start with it, provided the study path itself is
                // non-empty.
                if (DiagnoseConstants.isStudyDiag && (TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_CURRENT_PATH) || !DiagnoseConstants.DIAGNOSE_CURRENT_PATH.startsWith(DiagnoseConstants.studyDiag_path))) {
                    if (!TextUtils.isEmpty(DiagnoseConstants.studyDiag_path)) {
                        ll_s.setVisibility(View.VISIBLE);
                        tv_s.setText(DiagnoseConstants.studyDiag_path);
                    }
                }
                TextView headTextView = (TextView) getActivity().findViewById(
                        R.id.tv_head_title);
                // For status 1 the title is built by prefixing: the software version goes in front
                // first, then the car name in front of that. For example, car X, version V1.0 and
                // title T give XV1.0T. Without a car series, the stored carName is used, then the
                // remote_dialog_title string.
                if (DiagnoseSession.getInstance().getDiagnoseState().getDiagnoseStatue() == 1) {
                    VehicleInfo2 vehicleInfo2 = DiagnoseSession.getInstance().getOrCreateDiagService();
                    String softversion = "";
                    String carName = "";
                    if (vehicleInfo2 != null) {
                        softversion = vehicleInfo2.getSoftVersion();
                        carName = vehicleInfo2.getCar_series();
                    }

                    if (!CommonUtils.isEmpty(softversion)) {
                        title = softversion + title;
                    }

                    if (!CommonUtils.isEmpty(carName)) {
                        title = carName + title;
                    } else {
                        carName = CarInfoStore.getInstance().getString("carName");
                        if (TextUtils.isEmpty(carName)) {
                            carName = getString(R.string.remote_dialog_title);
                            title = carName + title;
                        } else {
                            title = carName + title;
                        }
                    }

                } else {
                    // For other statuses, vehicle info is sent to the session when the status is 0
                    // or in remote control mode. An empty title then falls back to the car
                    // software name.
                    if ((DiagnoseSession.getInstance().getDiagnoseState().getDiagnoseStatue() == 0)
                            || MainActivity.isRemoteControlMode()) {
                        DiagnoseSession.getInstance().sendVehicleInfo();
                    }
                    if (title == null || title.equals("")) {
                        title = DiagnoseSession
                                .getInstance().getDiagnoseState()
                                .getCarSoftName();
                    }
                }
                headTextView.setText(title);
            }
            if (AppUtils.isCustomizedVersion(mContext)) {
                headView.setPadding(10, 0, 10, 0);
            }
        }
        // This runs whether or not the head view exists. Study-diagnosis pages other than
        // SelectSoftVersionFragment show the learn title instead of their own. The Matco build
        // writes the title to its own view, only when the head view exists, in black when that
        // build asks for dark text.
        String title = getFragmentTitle();
        if (title != null) {
            if (!GDApplication.isMatcoVersion()) {
                if (DiagnoseConstants.isStudyDiag && !(this instanceof SelectSoftVersionFragment)) {
                    setTitle(getString(R.string.home_learn));
                } else {
                    setTitle(title);
                }
            } else {
                if (headView != null) {
                    TextView matco_title = getActivity().findViewById(R.id.tv_matco_title);
                    if (GDApplication.isMatcoDarkText()) {
                        matco_title.setTextColor(Color.BLACK);
                    }
                    matco_title.setVisibility(View.VISIBLE);
                    matco_title.setText(title);
                }
            }
        }
        // The voltage area shows when any of the three header voltage options is on.
        View view = getActivity().findViewById(R.id.volatage_pre);
        if (view != null) {
            boolean showBatteryPreValue = GDApplication.showsVoltageOnHeader() || GDApplication.showsBatteryVoltage() || GDApplication.showsPreVoltage();
            view.setVisibility(showBatteryPreValue ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * These remaining DiagnoseDataCallback methods are also empty defaults for subclasses to
     * override.
     */
    @Override
    public void onLabel(String label) {

    }

    @Override
    public void onJlDataStream(String name, ArrayList<BasicJLDatastreamBean> beanlist) {

    }

    @Override
    public void onDataStreamCompare(ArrayList<BasicDataStreamBean> collectionDataList, ArrayList<BasicDataStreamBean> analysisDataList) {

    }

    @Override
    public void onHealthProcess(String name, ArrayList<BasicHealthDiagProcessData> beanlist) {

    }

    @Override
    public void onHealthConditions(String name, ArrayList<BasicHealthDiagConditionData> beanlist) {

    }

    @Override
    public void onFlowChart(BasicFlowChartBean bundle) {

    }

    @Override
    public void onAithdimData(String name, ArrayList<BasicAITHDIMData> beanList) {

    }

    @Override
    public void onDiagState(DiagState e) {

    }

    @Override
    public void onRawBytes(byte[] rawBytes) {

    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public void onDataFlow(ObfcmBean bean) {

    }

    public String fileName;

    /**
     * Joins the report directory, a name and an extension chosen by type. The name comes from
     * buildSavedFileName in customized builds and from buildReportName otherwise. info is the
     * module name for both builders, and function reaches only buildReportName. For example,
     * typePdf, function 2 and info Engine give the report path, then /Make_VIN_, the data stream
     * label, _Engine.pdf.
     */
    public String buildFilePath(String info, int type, int function) {
        String reportName;


        StringBuilder path = new StringBuilder().append(PathUtils.getReportPath()).append("/");
        if (AppUtils.isCustomizedVersion(mContext)) {
            reportName = buildSavedFileName(info);
        } else {
            // 这里用 diagFunction 匹配对应的诊断模式 名称
            reportName = buildReportName(info, function);
        }

        path.append(reportName);

        if (type == typePdf) {
            path.append(".pdf");
        } else if (type == typeTxt) {
            path.append(".txt");
        } else if (type == typePng) {
            path.append(".png");
        }
        return path.toString();
    }


}
