/*
 * Shows, saves, prints and shares a maintenance comparison report built from the two diagnostic
 * reports passed in the hosting activity's intent under "reportList". onActivityCreated runs
 * mergeReportsFromIntent first, which parses both reports' system data, removes items the older
 * report already lists, merges fault codes by name and builds reportInfo; initViews then fills the
 * page from reportInfo, mergedItems and systemStatusBeans and fixes reportFilePath. Saving goes
 * through trySaveReport, saveReportToFile and startReportSaveService to ReportIntentService, whose
 * result broadcast reaches resultReceiver, which unlocks share and print and stores the report
 * record. Printing runs as request 20013 through doInBackground and onSuccess or onFailure, and
 * the remote link comes back from RemoteReportUploader into remoteReportUrl.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.NoScrollerListView;
import com.google.gson.Gson;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.core.common.utils.BitmapUtil;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.message.sender.ChatMessageSender;
import app.mine.menu.ReportDataHelper;
import app.caricon.FaultCodeAdapter;
import app.core.diag.ui.diagnose.adapter.SystemStatusAdapter;
import app.caricon.SystemStatusCodeListAdapter;
import app.ui.listener.TextCallback;
import app.ui.listener.MessageCallback;
import app.ui.listener.DiagnoseViewCallback;
import app.vin.query.RemoteReportUploader;
import app.base.pro.activity.plate.LicensePlateParser;
import app.base.pro.activity.remote.FileOpener;
import app.config.AppConfig;
import app.config.AppStateChecker;
import app.core.diag.model.shop.bean.ShopInfo;
import app.api.QueryCallback;
import e.h.x.f.report.share.ShareReportAction;
import app.adas.model.ChatUserInfo;
import app.adas.model.GroupList;
import app.adas.model.SoftPackageList;
import app.adas.model.DiagnoseReport;
import app.util2.PrintUtil;
import app.util2.FeatureUtils;
import app.util2.WaterMarkHelper;
import app.util2.ReportTextUtils;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.HomeKeyHelper;
import app.core.diag.util.date.DateConstants;
import app.util2.date.DateUtils;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.ReportFactory;
import app.util.FileUtil;
import app.core.pro.util.menu.MenuTitleHelper;
import app.ui.dialog.PrintFailureDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;

import im.chat.ChatMessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并报告展示界面
 */
public class ReportMergeShowFragment extends BaseDiagnoseFragment implements TextCallback {
    /**
     * Report title image, only looked up in the new-layout branch of initViews, where the IM
     * readiness background is set on it.
     */
    public ImageView imageReportTitle;
    public TextView textCarNumber, textCarVin;
    public TextView textCarYear, textCarType, textCarBrand;
    public TextView textOdo, textEngineSize;
    public TextView  textReportTitle,textTitleTableType;
    public LinearLayout layoutArea1, layoutArea2, layoutArea3;
    public LinearLayout layoutContent;
    public LinearLayout layoutReportTitle, layoutReportSubtitle,layoutReportTitleWrap;
    public ImageView imageLogo;
    public View carInfoView;
    /**
     * Error list shows mergedItems through FaultCodeAdapter, the normal list shows
     * systemStatusNormal, and the contents list shows the system table built from
     * systemStatusBeans.
     */
    public NoScrollerListView listViewError, listViewNormal, listViewContents;
    public LinearLayout layoutCarInfoSeal;
    /**
     * Handed to the save service as the report's fault code list in startReportSaveService; the
     * shown code never fills it, so the service gets null here.
     */
    public ArrayList<BasicFaultCodeBean> faultCodeBeans = null;
    /**
     * System status list built by mergeReportsFromIntent from mergedItems; it drives the contents
     * table, the aid-mode system count check and the IM readiness lookup, and is sent to the save
     * service.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusBeans = null;
    public TextView textNormalCodeTip;
    /**
     * Result of the merge: the systems that survive the diff, followed by one child-less entry per
     * fault code name that does not clash with a system name. initViews sorts it and drops blank
     * names before showing it.
     */
    public List<SoftPackageList.SoftPackage> mergedItems=new ArrayList<>();
    /**
     * Scratch list of the merged fault-code entries, one per distinct name; entries that share a
     * name with a merged system are removed before the rest are appended to mergedItems.
     */
    public List<SoftPackageList.SoftPackage> extraItems=new ArrayList<>();
    /**
     * Compared case-insensitively with the PDF's Subject metadata in doInBackground; a match sends
     * the print through the right-to-left re-layout path.
     */
    public static String arabicSubjectMarker = "Arabic";
    public LinearLayout layoutImResultTitle;
    public LinearLayout layoutImMilItem;
    public LinearLayout layoutImVoltageItem;
    public TextView textTestTime;
    public LinearLayout layoutReportLine3;
    public ImageView imageReportType, imageLine2Left, imageLine2Right;
    public LinearLayout layoutReportLine1, layoutReportLine4;
    public TextView textSystemNumbers;
    //系统状态
    public ArrayList<BasicSystemStatusBean> systemStatusErr = null;
    /**
     * Passed to the save service and shown in the normal list only when non-empty; nothing in the
     * shown code assigns it, so that list stays hidden.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusNormal = null;
    /**
     * Full path of the merged PDF, set at the end of initViews; its existence on disk decides
     * whether saving starts the service, whether print is enabled and whether the remote URL is
     * written into the file.
     */
    public String reportFilePath = "";
    /**
     * Link returned by the upload; empty means no upload has succeeded since the last
     * clearReportState, and saveReportToFile uploads only in that case.
     */
    public String remoteReportUrl = "";
    //用来保存用户选择进行合并的报告
    public List<DiagnoseReport> reportList;
    /**
     * The merged report that everything else reads and updates; it is null until
     * mergeReportsFromIntent has built it, so initViews and the save path depend on that call
     * having run.
     */
    public DiagnoseReport reportInfo;
    /**
     * Becomes 11 once a merge runs; initViews compares it with 3 to choose between the ordinary
     * system table and the IM readiness block.
     */
    public int reportType = 0;
    public PreferenceHelper preferences;
    public ReportDataHelper vehicleInfoHelper;
    public DiagnoseViewCallback diagnoseCallback = null;
    /**
     * Handler whose switch has only a default case; the print callbacks post message 0 to it
     * before dismissing the progress dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                default:

                    break;

            }

            super.handleMessage(msg);

        }
    };
    //该报告intentservice 返回保存报告结果标志，未存储完成之前，不能发送邮件
    public boolean readyToShare = false;

    /**
     * Set by onText once the remote report has been sent; onKeyDown then leaves without asking the
     * user to confirm.
     */
    public boolean messageSent = false;// 消息已经发送

    public LinearLayout layoutImTitle;
    public LinearLayout layoutListNormal;
    public LinearLayout layoutListErr;
    public LinearLayout layoutImListTitle;
    public TextView textNormalCodeCount;
    public TextView textFaultCodeCount;
    public SystemStatusAdapter systemErrorAdapter;
    public SystemStatusAdapter systemStatusAdapter;
    public FaultCodeAdapter faultCodeAdapter;
    /**
     * First and Second are the older and newer report's data used for the diff; Left and Right
     * hold the same two reports parsed again from JSON, so children removed while diffing never
     * touch them and they keep each report's full item set for the presence flags and the adapter.
     */
    public SoftPackageList reportDataFirst, reportDataSecond, reportDataLeft, reportDataRight;
    public TextView textImDtcValue, textMilValue, textVoltageValue,textProtocolValue;
    public LinearLayout layoutUsReportTitle;
    public TextView textJpCertificate;
    public LinearLayout layoutSymptomsContainer;
    public LinearLayout layoutReportNotes;
    public LinearLayout layoutReportSymptoms;
    /**
     * Set in onAttach and used by initViews to inflate the car info block.
     */
    public LayoutInflater layoutInflater;
    public LinearLayout layoutDiagnoseResult;
    public TextView textInspectionResult;
    public ScrollView scrollReport;

    /**
     * Picks the new report layout or the merge layout by a global flag; initViews later checks the
     * same flag before looking up the views only the new layout has.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(GDApplication.isNewReportLayout() ?
                        R.layout.fragment_report_show_new : R.layout.fragment_mergereportshow
                , container, false);
        return view;
    }

    /**
     * Order matters here: preferences and the vehicle helper are needed by the save path, and the
     * merge must finish before initViews, which reads reportInfo, mergedItems and
     * systemStatusBeans.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = PreferenceHelper.getInstance(mContext);
        vehicleInfoHelper = new ReportDataHelper(mContext);
        //控件等初始化布局需要放在此方法中处理
        Bundle args = getArguments();
        // The merge only runs when the arguments carry Flag equal to "ReportMerge", ignoring case;
        // without it reportInfo stays null.
        if (args != null) {
            String flag = args.getString("Flag");
            if (flag != null && flag.equalsIgnoreCase("ReportMerge")) {
                mergeReportsFromIntent();
            }
        }
        initViews();
        // In a split window the content is scaled after a 500 ms delay so the view exists; with a
        // window percent of 50 the scale is 50 × 1.2 / 100 = 0.6.
        if (getWindowPercent() < 100) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float scale = 1;
                    if (getWindowPercent() != 100) {
                        scale = (float) getWindowPercent() * 1.2f / 100f;//分屏缩放
                    }
                    AppUtils.setViewScale(mContentView, scale);
                }
            }, 500);
        }
        // In learning-diagnosis mode the bottom menu is hidden, so none of the delete, share, save
        // or link buttons are reachable.
        if (isLearnDiag()) {
            setBottomMenuVisibility(false);
        }
        // 注册结果广播：报告是否存储成功
        registerResultReceiver();
    }

    /**
     * Caches an inflater for initViews and, only when hosted by DiagnoseActivity, keeps it as the
     * view callback; a failed cast is rethrown with a message naming the interface to implement.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        layoutInflater = LayoutInflater.from(getActivity());
        if (activity instanceof DiagnoseActivity) {
            try {
                diagnoseCallback = (DiagnoseViewCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * After a rotation or other configuration change the print button is re-enabled if the PDF is
     * already on disk, since the button state is not rebuilt otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (new File(reportFilePath).exists()) {
            enablePrintIfIdle();
        }
    }


    /**
     * Turns home-key listening back on, asks the fault code and special function screens to
     * refresh, and detaches both callbacks from the activity so it no longer calls into this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        HomeKeyHelper.setHomeKeyEnabled(mContext, true);//开启监听home键
        DiagnoseConstants.FAULTCODE_REFRESH = true;
        DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
        // Unregistering throws if the receiver was never registered; the exception is caught and
        // ignored so teardown always reaches super.onDestroyView.
        try {
            getActivity().unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroyView();
        if (diagnoseCallback != null) {
            diagnoseCallback.setTextCallback(null);
            diagnoseCallback.setMessageCallback(null);
        }
    }

    /**
     * Failure side of the print request: it closes the progress dialog opened by onPrintClick and
     * shows a print error; other request ids go to the base class.
     */
    @Override
    public void onFailure(int requestId, int errorCode, Object message) {
        switch (requestId) {
            case 20013:
                handler.obtainMessage(0).sendToTarget();
                DialogUtils.dismissLoading(mContext);
                ToastUtils.showToast(getActivity(), R.string.print_error_fail);
                break;
            default:
                super.onFailure(requestId, errorCode, message);
                break;
        }

    }

    /**
     * Handles only the back key's down action (getAction() == 0 is ACTION_DOWN); it clears the
     * remote link state and returns true so the key is consumed whether or not the user confirms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            clearReportState();
            // Once the report was sent the fragment steps back at once; otherwise a dialog warns
            // about leaving without uploading and only the confirm button steps back.
            if (messageSent) {
                getCallback().onStepChanged(1);
            } else {
                new ConfirmDialog() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        try {
                            getCallback().onStepChanged(1);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }.show(getActivity(), com.launch.core.R.string.dialog_remotediag_handler_title,
                        R.string.report_exit_without_upload, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Same scale rule as in onActivityCreated: a full window (100) keeps 1, anything else gets
     * percent × 1.2 / 100, so 75 gives 0.9.
     */
    @Override
    public void onMultiWindowChange(int windowPercent, int state) {
        super.onMultiWindowChange(windowPercent, state);
        float scale = 1;
        if (windowPercent != 100) {
            scale = (float) windowPercent * 1.2f / 100f;
        }
        AppUtils.setViewScale(mContentView, scale);
    }

    /**
     * Printing needs the saved PDF; without it a toast is shown and no request starts. Otherwise a
     * progress dialog opens and request 20013 runs doInBackground, whose Integer result arrives in
     * onSuccess.
     */
    @Override
    public void onPrintClick() {
        if (reportFilePath == null || !new File(reportFilePath).exists()) {
            ToastUtils.showToast(mContext,
                    R.string.report_file_unexists);
            return;
        }
        DialogUtils.showProgressDialog(mContext, R.string.printing_progress);
        request(20013, false);
    }

    /**
     * Results arriving after the fragment is detached are dropped, since the dialog and toast
     * calls need an attached activity.
     */
    @Override
    public void onSuccess(int requestId, Object result) {
        if (!isAdded()) {
            return;
        }
        switch (requestId) {
            case 20013:
                handler.obtainMessage(0).sendToTarget();
                DialogUtils.dismissLoading(mContext);
                // The print result is passed to the bitmap helper only when the system printer is
                // not the default; in the system-printer path doInBackground leaves the result at
                // 0.
                if (!PrintUtil.isSystemPrinterDefault(mContext)){
                    BitmapUtil.handlePrintResult(getActivity(), (Integer) result);
                }
                // A result of 4095 opens the printer failure dialog when the printer-settings
                // preference is on, and otherwise shows a long toast asking to connect a printer.
                if ((Integer) result == 4095) {
                    if (PreferenceHelper.getInstance(mContext).getBoolean(
                            AppConfig.showPrinterSettingKey, false)) {
                        new PrintFailureDialog(mContext).show();
                    } else {
                        ToastUtils.showLongToast(mContext,
                                com.launch.core.R.string.print_connect_printer);
                    }
                }
                break;
            default:
                super.onSuccess(requestId, result);
                break;
        }
    }

    /**
     * Returns an empty string; printing here goes through the PDF file in doInBackground rather
     * than through printable text.
     */
    @Override
    public String getPrintContent() {
        return "";
    }


    /**
     * The base class handles the click first, then the free-space check and save run.
     */
    @Override
    public void onSaveClick() {
        super.onSaveClick();
        trySaveReport();
    }

    /**
     * Indexes follow the order given to initBottomView: 0 delete, 1 share, 2 save, 3 open the
     * remote report link.
     */
    @Override
    public void rightBottomClickEvent(int index, View v) {
        super.rightBottomClickEvent(index, v);
        switch (index) {
            case 0://删除
                new ConfirmDialog() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Deletes the PDF, leaves this screen and broadcasts "clos_report_show" so
                        // other listeners can close their report views too.
                        FileUtil.deleteFile(reportFilePath);
                        getFragmentManager().popBackStack();
                        Intent intent = new Intent("clos_report_show");
                        getActivity().sendBroadcast(intent);
                   }
                }.show(getActivity(), R.string.dialog_title_default,
                        R.string.mine_dialog_content_delreport, true);
                break;
            case 1://发送到邮箱/上传

                // In upload-share mode, sharing needs a network connection and a logged-in
                // account; with no login it returns without any message.
                if (GDApplication.isUploadShareMode()) {
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        ToastUtils.showLongToast(getActivity(), R.string.network);
                        return;
                    } else if (!AppStateChecker.isLoggedIn(mContext)) {
                        return;
                    }

                }

                uploadOrShareReport(reportFilePath);

                break;

            case 2://保存
                onSaveClick();
                break;
            case 3:
                // Opens the remote report only once an upload has returned a non-empty link; the
                // button is also kept disabled until then.
                if (!StringUtils.isEmpty(remoteReportUrl)) {
                    FileOpener.getInstance().openFile(remoteReportUrl, getActivity());
                }
                break;
        }
    }

    /**
     * Voice command entry: it shares only after resultReceiver has reported a successful save, and
     * returns false so the caller knows nothing was done.
     */
    @Override
    public boolean speechShareReport() {
        if (readyToShare) {
            rightBottomClickEvent(1, null);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Voice command entry that runs the same free-space check and save as the save button.
     */
    @Override
    public void speechSaveReport() {
        trySaveReport();
    }

    /**
     * Runs the print request: it reads the PDF Subject, prints either the file itself or an RTL
     * copy of its text, and returns the printer result as an Integer; other ids go to the base
     * class.
     */
    @Override
    public Object doInBackground(int requestId) throws RequestException {
        if (requestId == 20013) {
            // A missing Subject key or an unreadable file leaves the subject empty, which selects
            // the plain print path.
            String subject = "";
            try {
                PdfReader reader = new PdfReader(reportFilePath);
                HashMap<String, String> info = reader.getInfo();
                if (info.containsKey("Subject")) {
                    subject = info.get("Subject");
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int result = 0;
            String temPrintPdfPath = "";
            if (subject.equalsIgnoreCase(arabicSubjectMarker)) {
                // The temporary copy's path comes from replacing ".pdf" in the report path, so
                // "x.pdf" becomes "xtmp.pdf".
                temPrintPdfPath = reportFilePath.replace(".pdf", "tmp.pdf");
                String pdfText = MenuTitleHelper.getReportText(mContext, reportFilePath);
                BaseFont bf = null;
                // The font is created with IDENTITY_H encoding so characters outside the basic
                // Latin set can be written; if creation fails the exception is printed and bf
                // stays null.
                String reportFontPath = mContext.getResources().getString(R.raw.cour);
                try {
                    bf = BaseFont.createFont(reportFontPath, BaseFont.IDENTITY_H, false);
                } catch (DocumentException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                Font cour = new Font(bf, 10, Font.NORMAL);
                cour.setColor(BaseColor.BLACK);
                // A4 page with 50-point margins on every side, holding a one-column table that
                // spans 100 percent of the width.
                Rectangle rect = new Rectangle(PageSize.A4);
                Document doc = new Document(rect, 50, 50, 50, 50);
                try {
                    // 创建PdfWriter实例
                    PdfWriter.getInstance(doc, new FileOutputStream(temPrintPdfPath));
                    doc.open();
                    PdfPTable table = new PdfPTable(1);
                    table.setWidthPercentage(100f);

                    PdfPCell cell = new PdfPCell(new Paragraph(pdfText, cour));

                    // Setting the run direction to right-to-left on the cell makes the extracted
                    // report text lay out right-to-left in the copy.
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

                    table.addCell(cell);
                    doc.add(table);
                } catch (DocumentException dex) {
                    System.err.println(dex.getMessage());
                } catch (IOException ioex) {
                    System.err.println(ioex.getMessage());
                }
                // Closing the document finishes writing the temporary file; the thread then pauses
                // 200 ms before the file is handed to the printer.
                doc.close();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // With the system printer as default the file goes to the system print flow and
                // result stays 0; otherwise the helper's return value becomes the result.
                if (PrintUtil.isSystemPrinterDefault(mContext)){
                    PrintUtil.printPdf(mContext,temPrintPdfPath);
                }else {
                    result = MenuTitleHelper.sendPdfToPrinter(mContext, temPrintPdfPath);
                }
            } else {
                if (PrintUtil.isSystemPrinterDefault(mContext)){
                    PrintUtil.printPdf(mContext,reportFilePath);
                }else {
                    result = MenuTitleHelper.sendPdfToPrinter(mContext, reportFilePath);
                }
            }
            // Deletes the temporary copy after printing; in the plain path temPrintPdfPath was
            // never set.
            FileUtil.deleteFile(temPrintPdfPath);
            return result;
        } else {
            return super.doInBackground(requestId);
        }
    }

    /**
     * Receives the remote report link from the activity; an empty link with uploading enabled
     * counts as a failed send, and anything else counts as sent.
     */
    @Override
    public void onText(String text) {
        if (isAdded() && getActivity() != null) {
            DialogUtils.dismissLoading(mContext);
            if (TextUtils.isEmpty(text) && AppUtils.isUploadEnabled(mContext)) {
                ToastUtils.showWithGravity(mContext, R.string.report_send_report_fail, Gravity.CENTER);
            } else {
                // Marking the message as sent lets the back key leave without the confirm dialog,
                // and the stored diagnosis info is cleared for the next session.
                messageSent = true;
                DiagnoseSession.getInstance().clearDiagInfo();
                ToastUtils.showWithGravity(mContext, R.string.report_send_report_success, Gravity.CENTER);
                try {
                    // Builds a single chat message to the other user from getUpdateInfo, with the
                    // tip text as content and the link and a title in its extra JSON; a missing
                    // user info is caught as a NullPointerException and logged.
                    ChatUserInfo chatUserInfo = getCallback().getUpdateInfo();
                    ChatMessage message =
                            new ChatRoom(chatUserInfo.getOtherUseID(),
                                    chatUserInfo.getOtherUseName(),
                                    ChatMessageType.Type.single).createMessage(1);
                    message.setContent(getString(R.string.report_tip));
                    JSONObject content = new JSONObject();
                    content.put("url", text);
                    content.put("title_name", getString(R.string.fragment_title_reprot_remote));

                    message.setExtraJson(content);
                    new ChatMessageSender().send(message);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e("XEE", "RemoteReport SendMessage is NullPointerException!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Steps back after sending even when building the chat message failed.
                getCallback().onStepChanged(1);
            }
        }

    }


    /**
     * 接收报告保存结果
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // Only the save-result action is handled; the loading dialog from saveReportToFile is
        // closed and the save button (2) is enabled again in both outcomes.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                DialogUtils.dismissLoading(mContext);
                boolean saveResult = intent.getBooleanExtra("save_result", false);
                Logger.logDebug("jdoe", "Report 返回结果 " + saveResult);

                resetBottomRightEnable(2, true);
                // On success print and share become available, the report is written to the local
                // store, and readyToShare lets voice sharing proceed; on failure share is disabled
                // and an error toast is shown.
                if (saveResult) {
                    enablePrintIfIdle();
                    resetBottomRightEnable(1, true);
                    ToastUtils.showToast(mContext, R.string.diagnose_report_saved_success);
                    // createReport returns -1 when no record is made; any other value becomes the
                    // report's id.
                    reportId = ReportFactory.createReport(mContext, reportInfo);
                    if (reportId != -1) {
                        reportInfo.setId(reportId);
                    }
                    Logger.logInfo("msp", reportId + "   CreateREport->reportInfo:" + reportInfo.toString());
                    readyToShare = true;
                } else {
                    resetBottomRightEnable(1, false);
                    ToastUtils.showToast(mContext, R.string.diagnose_report_create_pdf_file_err);
                }

            }
        }
    };

    /**
     * Local record id from ReportFactory.createReport, or -1 after clearReportState.
     */
    public long reportId;

    /**
     * 根据用户选择的报告，组装新的报告信息。
     *
     * @param originalReport 用户选择的汇总报告
     * @return 合并后的报告
     */
    public DiagnoseReport buildMergedReport(DiagnoseReport originalReport) {
        // Copies the tester, customer, serial number, VIN, mileage, model and year from the chosen
        // report, takes the shop details from the current shop info, and takes make, engine size
        // and the value-type flags from the current diagnosis session.
        DiagnoseReport mergedReport = new DiagnoseReport();
        //设置报告类型
        mergedReport.setType(11);
        // Type and repair type are both fixed to 11, the same value startReportSaveService sets
        // again before saving.
        mergedReport.setRepairType(11);
        // 诊断技师
        mergedReport.setStrTester(originalReport.getStrTester());
        // 客户
        mergedReport.setStrCustomer(originalReport.getStrCustomer());
        // 报告标题
        mergedReport.setTitle(mContext.getString(R.string.car_maintenance_comparison_report));
        // The logo path, shop name and contact fields all come from the current shop, not from
        // either source report.
        ShopInfo shopInfoTemp = AppUtils.getShopInfo();
        mergedReport.setReportLogoPath(shopInfoTemp.getShopPhoto());
        mergedReport.setStrShopName(shopInfoTemp.getCompany_fullname());
        StringBuilder strBuf = new StringBuilder();
        if (AppUtils.isChinaRegion() && !AppUtils.isOverseas(mContext) && !GDApplication.isInternationalVersion() && !AppUtils.isAidReportMode(mContext)) {
            strBuf.append(shopInfoTemp.getProvince());
            strBuf.append(shopInfoTemp.getCity());
            strBuf.append(shopInfoTemp.getDistrict());
            strBuf.append(shopInfoTemp.getCompany_address());
            mergedReport.setStrProvince(shopInfoTemp.getProvince());
        } else {
            if (!TextUtils.isEmpty(shopInfoTemp.getAddressline1())) {
                strBuf.append(shopInfoTemp.getAddressline1());
                strBuf.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfoTemp.getAddressline2())) {
                strBuf.append(shopInfoTemp.getAddressline2());
                strBuf.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfoTemp.getCity())) {
                strBuf.append(shopInfoTemp.getCity());
                strBuf.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfoTemp.getAddressProvince())) {
                strBuf.append(shopInfoTemp.getAddressProvince());
            }
            // The province field follows the same split: the shop's province in the first branch
            // and the address-form province otherwise.
            mergedReport.setStrProvince(shopInfoTemp.getAddressProvince());
        }
        mergedReport.setStrAddr(strBuf.toString());
        mergedReport.setStrZipCode(shopInfoTemp.getZip_code());
        mergedReport.setStrEmail(shopInfoTemp.getEmail());
        mergedReport.setStrFax(shopInfoTemp.getFax());
        mergedReport.setStrPhone(shopInfoTemp.getTelephone());
        mergedReport.setStrAddressLine1(shopInfoTemp.getAddressline1());
        mergedReport.setStrAddressLine2(shopInfoTemp.getAddressline2());
        mergedReport.setStrCity(shopInfoTemp.getCity());
        // 报告时间
        mergedReport.setStrTime(DateUtils.formatDate(DateConstants.DATE_PATTERN));
        //设置多余的报告时间-系统时间转export报告时间
        mergedReport.setStrReportTime(DateUtils.formatReportTime(DateUtils.formatDate(DateConstants.DATE_PATTERN), DateConstants.REPORT_TIME_PATTERN));
        // 序列号
        mergedReport.setStrSerialNo(originalReport.getStrSerialNo());
        // 车牌
        mergedReport.setDiagnoseReportPlatenumber(StringUtils.isEmpty("") ? DiagnoseConstants.LICENSEPLATE : "");
        // VIN
        mergedReport.setStrCarVin(originalReport.getStrCarVin());
        // 里程
        mergedReport.setStrODO(originalReport.getStrODO());
        // 品牌/MAKE
        mergedReport.setStrcarType(StringUtils.isEmpty("") ? DiagnoseInfo.getInstance().getMake() : "");
        // 车型/Model
        mergedReport.setStrCarMode(originalReport.getStrCarMode());
        // 年份
        mergedReport.setStrCarYear(originalReport.getStrCarYear());
        // 引擎大小
        mergedReport.setStrEngineSize(DiagnoseSession.getInstance().getEngineInfo());
        // 品牌
        mergedReport.setMakeType(DiagnoseInfo.getInstance().getMakeType());
        // 车型
        mergedReport.setModelType(DiagnoseInfo.getInstance().getModelType());
        // 年份
        mergedReport.setYearType(DiagnoseInfo.getInstance().getYearType());
        // 里程
        mergedReport.setMileageType(DiagnoseInfo.getInstance().getMileageType());
        // The report time and the export-format report time come from the current clock, so the
        // merged report is dated when it is built.
        return mergedReport;
    }

    /**
     * Needs exactly two reports in the intent extra; any other count returns at once and leaves
     * reportInfo null.
     */
    public final void mergeReportsFromIntent() {
        reportType = 11;
        // 取出用户选择的报告
        reportList = (List<DiagnoseReport>) getActivity().getIntent().getSerializableExtra("reportList");
        if (reportList.size() != 2) {
            return;
        }
        DiagnoseReport originalReport = null;//取哪个报告作为合并报告的基础信息
        // The report with the larger parsed time supplies the base info; the other one becomes
        // First and Left, and the larger one becomes Second and Right. Equal times make report 0
        // the base.
        if (DateUtils.parseDate(reportList.get(0).getStrTime()) >= DateUtils.parseDate(reportList.get(1).getStrTime())) {
            reportDataFirst = new Gson().fromJson(reportList.get(1).getDataStrJson(), SoftPackageList.class);
            reportDataSecond = new Gson().fromJson(reportList.get(0).getDataStrJson(), SoftPackageList.class);
            reportDataLeft = new Gson().fromJson(reportList.get(1).getDataStrJson(), SoftPackageList.class);
            reportDataRight = new Gson().fromJson(reportList.get(0).getDataStrJson(), SoftPackageList.class);
            originalReport = reportList.get(0);
        } else {
            reportDataFirst = new Gson().fromJson(reportList.get(0).getDataStrJson(), SoftPackageList.class);
            reportDataSecond = new Gson().fromJson(reportList.get(1).getDataStrJson(), SoftPackageList.class);
            reportDataLeft = new Gson().fromJson(reportList.get(0).getDataStrJson(), SoftPackageList.class);
            reportDataRight = new Gson().fromJson(reportList.get(1).getDataStrJson(), SoftPackageList.class);
            originalReport = reportList.get(1);
        }

        // 将选中的两份报告信息合并成一份新的报告信息
        reportInfo = buildMergedReport(originalReport);

        // If either report's data JSON does not parse, no items are merged and systemStatusBeans
        // stays null.
        if (reportDataFirst != null && reportDataSecond != null) {
            //对比第一个系统内容和下一个
            //取出第一层数据
            List<SoftPackageList.SoftPackage> firstSoftPackageList = SystemStatusCodeListAdapter.filterFaultItems(reportDataFirst.getItems(), SystemStatusCodeListAdapter.MODE_SYSTEM);
            // MODE_SYSTEM and MODE_FAULT filter the same item list into system entries and
            // fault-code entries, which are merged by different rules below.
            List<SoftPackageList.SoftPackage> secondSoftPackageList = SystemStatusCodeListAdapter.filterFaultItems(reportDataSecond.getItems(), SystemStatusCodeListAdapter.MODE_SYSTEM);
            //取出故障码
            List<SoftPackageList.SoftPackage> firstInfoFaultCode = SystemStatusCodeListAdapter.filterFaultItems(reportDataFirst.getItems(), SystemStatusCodeListAdapter.MODE_FAULT);
            // Fault-code entries of both reports, merged by name further down.
            List<SoftPackageList.SoftPackage> secondInfoFaultCode = SystemStatusCodeListAdapter.filterFaultItems(reportDataSecond.getItems(), SystemStatusCodeListAdapter.MODE_FAULT);
            // For each system id present in both reports, children of the newer report whose id
            // also appears under that system in the older report are removed. Example: older
            // A{x,y}, newer A{y,z} leaves the newer A with {z}.
            for (int i = 0; i < firstSoftPackageList.size(); i++) {
                for (int j = 0; j < secondSoftPackageList.size(); j++) {
                    if (firstSoftPackageList.get(i).getId().equals(secondSoftPackageList.get(j).getId())) {
                        //遍历二级目录，寻找相同的去掉
                        for (int a = 0; a < firstSoftPackageList.get(i).getChildren().size(); a++) {
                            for (int b = 0; b < secondSoftPackageList.get(j).getChildren().size(); b++) {
                                if (firstSoftPackageList.get(i).getChildren().get(a).getId().equals(secondSoftPackageList.get(j).getChildren().get(b).getId())) {
                                    secondSoftPackageList.get(j).getChildren().remove(b);
                                }
                            }
                        }
                    }
                }
            }
            //比较完成，去除没有二级目录的第一层数据
            firstSoftPackageList.addAll(secondSoftPackageList);
            // After appending the newer systems to the older list, any system left with no
            // children is dropped; the index steps back after each removal so the next element is
            // not skipped. In the example above the list becomes A{x,y}, A{z}.
            for (int i = 0; i < firstSoftPackageList.size(); i++) {
                if (firstSoftPackageList.get(i).getChildren().size() == 0) {
                    firstSoftPackageList.remove(i);
                    i--;
                }
            }
            // The surviving systems go first in mergedItems, ahead of the fault-code entries.
            mergedItems.addAll(firstSoftPackageList);


            //合并故障码条目：以名字为键，保留对应的ID
            Map<String, String> infoFaultMap = new HashMap<>();
            //取第一个故障码
            for (int i = 0; i < firstInfoFaultCode.size(); i++) {
                // Keyed by name, so the newer report's id overwrites the older one for the same
                // name: "C" with id 1 in the older report and id 2 in the newer ends up as "C"
                // with id 2.
                infoFaultMap.put(firstInfoFaultCode.get(i).getName(), firstInfoFaultCode.get(i).getId());
            }
            //取第二个故障码，名字相同的覆盖
            for (int i = 0; i < secondInfoFaultCode.size(); i++) {
                infoFaultMap.put(secondInfoFaultCode.get(i).getName(), secondInfoFaultCode.get(i).getId());
            }
            // Each distinct name becomes a child-less entry with an empty version, carrying the id
            // kept in the map.
            for (String key : infoFaultMap.keySet()) {
                String ids = infoFaultMap.get(key);
                SoftPackageList.SoftPackage softPackage = new SoftPackageList.SoftPackage();
                softPackage.setChildren(new ArrayList<SoftPackageList.SoftPackage.SoftPackageItem>());
                softPackage.setName(key);
                softPackage.setId(ids);
                softPackage.setVersion("");
                extraItems.add(softPackage);
            }
            //剔除与系统内容重名的条目
            for (int i = 0; i < firstSoftPackageList.size(); i++) {
                // A fault-code entry whose name equals a merged system's name is removed, so that
                // name is listed once as a system.
                for (int j = 0; j < extraItems.size(); j++) {
                    if (firstSoftPackageList.get(i).getName().equals(extraItems.get(j).getName())) {
                        extraItems.remove(j);
                    }
                }
            }
            // Fault-code entries come after the systems here, though initViews sorts the whole
            // list before display.
            mergedItems.addAll(extraItems);
            //得出两组数据，进行json
            List<GroupList> jsonListGroup = new ArrayList<>();
            // Each merged item becomes a group whose title holds the id and code holds the name;
            // each child becomes an item with index and total flags set to 1 when its id appears
            // under any item of the older or newer report respectively.
            for (int i = 0; i < mergedItems.size(); i++) {
                GroupList groupList1 = new GroupList();
                groupList1.setTitle(mergedItems.get(i).getId());
                groupList1.setCode(mergedItems.get(i).getName());
                groupList1.setVersion(mergedItems.get(i).getVersion());
                List<GroupList.GroupItem> groupItemList = new ArrayList<>();
                for (int j = 0; j < mergedItems.get(i).getChildren().size(); j++) {
                    GroupList.GroupItem groupItem = new GroupList.GroupItem();
                    groupItem.setName(mergedItems.get(i).getChildren().get(j).getName());
                    groupItem.setLabel(mergedItems.get(i).getChildren().get(j).getId());
                    // Both flags start at 0; a child found only in the newer report ends with
                    // index 0 and total 1, and one found in both ends with 1 and 1.
                    groupItem.setIndex(0);
                    groupItem.setTotal(0);
                    for (int k = 0; k < reportDataLeft.getItems().size(); k++) {
                        for (int l = 0; l < reportDataLeft.getItems().get(k).getChildren().size(); l++) {
                            if (mergedItems.get(i).getChildren().get(j).getId().equals(reportDataLeft.getItems().get(k).getChildren().get(l).getId())) {
                                groupItem.setIndex(1);
                            }
                        }
                    }
                    for (int k = 0; k < reportDataRight.getItems().size(); k++) {
                        for (int l = 0; l < reportDataRight.getItems().get(k).getChildren().size(); l++) {
                            if (mergedItems.get(i).getChildren().get(j).getId().equals(reportDataRight.getItems().get(k).getChildren().get(l).getId())) {
                                groupItem.setTotal(1);
                            }
                        }
                    }
                    groupItemList.add(groupItem);
                }
                groupList1.setGroups(groupItemList);
                jsonListGroup.add(groupList1);
            }
            // The groups are stored as JSON on the merged report so the saved report keeps which
            // report each item came from.
            Gson gson = new Gson();
            String json = gson.toJson(jsonListGroup);
            reportInfo.setStrMergedJson(json);
            // The merged report's systems hold the codes of both, for its views and its PDF.
            systemStatusBeans = SoftPackageList.toSystems(mergedItems);
            Logger.logDebug("jdoe", "json数据：" + json);
            Logger.logDebug("jdoe", "2 " + mergedItems.size());
        }
    }

    /**
     * Forgets any remote link, in memory and in the "remote_report_url" preference, and resets the
     * record id to -1.
     */
    public final void clearReportState() {
        remoteReportUrl = "";
        reportId = -1;
        preferences.putString("remote_report_url", "");
    }


    /**
     * If online and no link exists yet, an upload starts first. A PDF already on disk only unlocks
     * print and share; otherwise save is disabled, a loading dialog shows, and the save service is
     * started, whose broadcast ends the loading.
     */
    public final void saveReportToFile(String strPdfFilePath) {
        File file = new File(strPdfFilePath);
        if (NetworkUtils.isNetworkConnected(mContext)) {
            if (remoteReportUrl.equals("")) {
                uploadReportToServer();
            }
        }
        if (file.exists()) {
            enablePrintIfIdle();
            ToastUtils.showToast(mContext, R.string.diagnose_report_saved_success);
            resetBottomRightEnable(1, true);
        } else {
            //保存按钮禁用
            resetBottomRightEnable(2, false);
            DialogUtils.showLoadingMessage(mContext,
                    getString(R.string.save_pdf_report), true);
            // The PDF path is passed on so the service writes the report to the same file the
            // buttons later check.
            startReportSaveService(strPdfFilePath);
        }
    }


    public final void trySaveReport() {
        // Saving proceeds only when FileUtil reports more than 50 free; otherwise the save button
        // is re-enabled and a low-storage toast is shown.
        if (FileUtil.getAvailableSpaceMb() > 50) {
            saveReportToFile(reportFilePath);
        } else {
            resetBottomRightEnable(2, true);
            ToastUtils.showToast(mContext, com.renvenix.x431.diag.R.string.txt_less_storage_space);
        }
    }

    /**
     * The content area gets a watermark drawable only when watermarks are enabled; otherwise its
     * layout background is kept.
     */
    public final void applyLayoutBackground() {
        if (WaterMarkHelper.isWaterMarkEnabled()) {
            layoutContent.setBackground(WaterMarkHelper.createWatermarkDrawable(mContext));
        }
    }

    /**
     * @param reportPath 汇总后的PDF地址
     */
    public void uploadOrShareReport(String reportPath) {

        // An empty path shows a toast and returns before any upload or share starts.
        if (TextUtils.isEmpty(reportPath)) {
            ToastUtils.showToast(mContext,
                    com.renvenix.x431.diag.R.string.toast_need_one_report);
            return;
        }
        // Upload-share mode sends the PDF to the partner service under the current account;
        // otherwise ShareActivity opens with the report path and remote link.
        if (GDApplication.isUploadShareMode()) {

            String userId = AppUtils.getAccount(mContext);
            DialogUtils.showLoading(mContext);
            ShareReportAction shareReportAction = new ShareReportAction(mContext);
            shareReportAction.uploadReportToPartner(userId, reportPath, new QueryCallback() {
                @Override
                public void onError(int errorCode) {
                    // Both callbacks return early once the fragment is detached, since the dialog
                    // and toast calls need its context.
                    if (!isAdded()) {
                        return;
                    }
                    DialogUtils.dismissLoading(mContext);
                    ToastUtils.showToast(mContext, R.string.tbox_upload_fail);
                }

                @Override
                public void onSuccess(Bundle data) {
                    if (!isAdded()) {
                        return;
                    }
                    DialogUtils.dismissLoading(mContext);
                    ToastUtils.showToast(mContext, R.string.tbox_upload_success);
                }
            });

        } else {
            // ShareActivity receives reportFilePath rather than the reportPath argument, along
            // with whatever remote link is known at this moment.
            Intent intent1 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", reportFilePath);
            bundle.putString("remoteReportURL", remoteReportUrl);
            intent1.putExtras(bundle);
            intent1.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent1);
        }

    }

    public final void uploadReportToServer() {
        clearReportState();//防止已经有过了的
        //检测网络
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            ToastUtils.showToast(mContext, R.string.report_show_upload_fail_network_err);
            return;
        }
        // The uploader works from reportInfo, so it should be set up fully before this runs; the
        // link comes back through onMessage.
        RemoteReportUploader uploader = new RemoteReportUploader(getActivity());
        uploader.setReportInfo(reportInfo);
        uploader.upload(new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                Log.d("jdoe", "上传报告 服务器地址URL： " + msg);
                remoteReportUrl = msg;
                // A blank reply leaves the link button disabled; a non-blank link enables button
                // 3, is stored on reportInfo, and is written into the PDF when that file already
                // exists.
                if (!remoteReportUrl.trim().equals("")) {
                    resetBottomRightEnable(3, true);
                    reportInfo.setStrRemoteReportURL(remoteReportUrl);
                    if (new File(reportFilePath).exists()) {
                        FeatureUtils.storeRemoteUrl(reportFilePath, remoteReportUrl);
                    }
                }
            }
        });
    }

    /**
     * Print stays off when the session was entered from the auto-code screen or from remote
     * diagnosis; otherwise the print button is enabled.
     */
    public final void enablePrintIfIdle() {
        if (!DiagnoseSession.getInstance().isEntryType(DiagnoseSession.autoCodeFragmentName)
                && !DiagnoseSession.getInstance().isEntryType("RemoteDiag")
                ) {
            resetRightEnable(PRINT_BUTTON, true);
        }
    }

    /**
     * Fills reportInfo with the lists, path, type 11, title and a fresh report time, pushes the
     * customer, fee, tester, repair type and remark into the session, and starts
     * ReportIntentService with the "merge_pdf" type.
     */
    public void startReportSaveService(String strPdfFilePath) {
        reportInfo.setPdfFileName(strPdfFilePath);
        reportInfo.setFaultCodeBeanList(faultCodeBeans);
        reportInfo.setSystemStateBeanList(systemStatusBeans);
        reportInfo.setSystemStatusListErr(systemStatusErr);
        reportInfo.setSystemStatusListNormal(systemStatusNormal);
        reportInfo.setPdfFileName(strPdfFilePath);
        reportInfo.setType(11);
        // 报告标题
        reportInfo.setTitle(mContext.getString(R.string.car_maintenance_comparison_report));
        // 报告时间
        reportInfo.setStrTime(DateUtils.formatDate(DateConstants.DATE_PATTERN));
        //设置多余的报告时间-系统时间转export报告时间
        reportInfo.setStrReportTime(DateUtils.formatReportTime(DateUtils.formatDate(DateConstants.DATE_PATTERN), DateConstants.REPORT_TIME_PATTERN));
        reportInfo.setSystemStateBeanList(systemStatusBeans);
        reportInfo.setStrPath(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        // The session's diagnosis path is refreshed before the customer and other report details
        // are copied in from the preferences and the vehicle helper.
        DiagnoseSession.getInstance().updateDiagnosisPath();
        DiagnoseSession.getInstance().setReportCustomer(preferences.getString("report_customer_name"));
        DiagnoseSession.getInstance().setServiceFee(preferences.getString("report_diag_service_fee"));
        DiagnoseSession.getInstance().setReportTester(vehicleInfoHelper.getTester());
        DiagnoseSession.getInstance().setReportRepairType(reportInfo.getStrRepairType());
        DiagnoseSession.getInstance().setReportRemark(preferences.getString("car_remark"));
        // 是否有自动上传远程报告的权利(配置级别的)
        if (AppUtils.isUploadEnabled(mContext) || GDApplication.isUsReportStyle()) {
            uploadReportToServer();
        }
        // The save intent carries the whole reportInfo under "fault_code_report_content"; the
        // result comes back as the "com.renvenix.report.action_result" broadcast.
        if (reportInfo != null) {
            Intent pdfService = new Intent(getActivity(), ReportIntentService.class);
            pdfService.setAction("com.renvenix.report.action_save");
            pdfService.putExtra("fault_code_report_content", reportInfo);
            pdfService.putExtra("reprot_type","merge_pdf");
            getActivity().startService(pdfService);
        }
    }


    /**
     * Binds and fills every report view from reportInfo, picks the layout variant for the report
     * style and device, builds the bottom buttons and sets reportFilePath; it reads reportInfo
     * throughout, so it must run after the merge.
     */
    public final void initViews() {

        // With no view callback (hosted outside DiagnoseActivity) home-key listening is turned off
        // and the home and exit buttons are disabled; onDestroyView turns listening back on.
        if (diagnoseCallback == null) {
            HomeKeyHelper.setHomeKeyEnabled(mContext, false);//关闭监听home键
            // 主页和退出
            resetRightEnable(HOME_BUTTON, false);
            resetRightEnable(EXIT_BUTTON, false);
        }

        imageLogo = (ImageView) mContentView.findViewById(R.id.iv_x431_logo);
        // The logo shows for report styles 0 and 2 only; the new layout branch further down hides
        // it again.
        if (AppUtils.getReportStyle(mContext) == 0
                || AppUtils.getReportStyle(mContext) == 2) {
            imageLogo.setVisibility(View.VISIBLE);
        } else {
            imageLogo.setVisibility(View.GONE);
        }
        imageReportType = (ImageView) getActivity().findViewById(R.id.image_report_type);
        layoutReportTitle = (LinearLayout) getActivity().findViewById(R.id.ll_report_title);
        layoutArea1 = (LinearLayout) getActivity().findViewById(R.id.layout_area1);
        layoutArea2 = (LinearLayout) getActivity().findViewById(R.id.layout_area2);
        layoutArea3 = (LinearLayout) getActivity().findViewById(R.id.layout_area3);
        layoutReportLine1 = (LinearLayout) getActivity().findViewById(R.id.ll_report_line1);
        imageLine2Left = (ImageView) getActivity().findViewById(R.id.iv_report_line2_left);
        imageLine2Right = (ImageView) getActivity().findViewById(R.id.iv_report_line2_right);
        layoutReportLine3 = (LinearLayout) getActivity().findViewById(R.id.ll_report_line3);
        textInspectionResult = (TextView) getActivity().findViewById(R.id.report_inspection_result);
        layoutDiagnoseResult = (LinearLayout) getActivity().findViewById(R.id.ll_diagnose_result);
        scrollReport = (ScrollView) getActivity().findViewById(R.id.sv_report);
        layoutReportLine4 = (LinearLayout) getActivity().findViewById(R.id.ll_report_line4);
        layoutReportNotes = (LinearLayout) getActivity().findViewById(R.id.ll_report_notes);
        layoutReportSymptoms = (LinearLayout) getActivity().findViewById(R.id.ll_report_symptoms);
        layoutSymptomsContainer = (LinearLayout) getActivity().findViewById(R.id.ll_symptoms_item_container);

        layoutReportTitleWrap = (LinearLayout) getActivity().findViewById(R.id.ll_report_title_wrap);
        // The aid tool variants use their own car info layout; both variants are read through the
        // same view ids below.
        if (AppUtils.isAidToolA(mContext) || AppUtils.isAidToolB(mContext)) {
            carInfoView = layoutInflater.inflate(R.layout.view_car_info_aid_reportmerge, null);
        } else {
            carInfoView = layoutInflater.inflate(R.layout.view_car_info_reportmerge, null);
        }
        textCarNumber = (TextView) carInfoView.findViewById(R.id.tv_report_carnumber);
        textCarBrand = (TextView) carInfoView.findViewById(R.id.tv_report_carbrand);
        textCarYear = (TextView) carInfoView.findViewById(R.id.tv_report_caryear);
        textCarType = (TextView) carInfoView.findViewById(R.id.tv_report_cartype);
        textCarVin = (TextView) carInfoView.findViewById(R.id.tv_report_carvin);
        textOdo = (TextView) carInfoView.findViewById(R.id.tv_report_odo);
        textEngineSize = (TextView) carInfoView.findViewById(R.id.tv_report_engine_size);
        layoutCarInfoSeal = (LinearLayout) carInfoView.findViewById(R.id.ll_carinfo_report_seal);
        layoutReportSubtitle = (LinearLayout) getActivity().findViewById(R.id.report_subtitle);
        layoutContent = (LinearLayout) getActivity().findViewById(R.id.linear_content);
        textReportTitle = (TextView) getActivity().findViewById(R.id.tv_report_title);
        textTitleTableType = (TextView) getActivity().findViewById(R.id.tv_report_title_table_type);

        // aid报告样式
        if(AppUtils.isAidToolA(mContext)
                || AppUtils.isAidToolB(mContext)){
            imageLogo.setImageResource(R.drawable.report_aid);
            imageLogo.setPadding(55,0,0,0);
            imageReportType.setImageResource(R.drawable.report_aid_provider);

        }
        // Car Maintenance Comparison Report
        textReportTitle.setText(mContext.getString(R.string.car_maintenance_comparison_report));
        // The table subtitle shows the title set on reportInfo, which buildMergedReport set to the
        // same comparison report string.
        textTitleTableType.setText(reportInfo.getTitle());
        // 部分报告样式去掉签名
        if(AppUtils.getReportStyle(mContext) == 2
                || AppUtils.getReportStyle(mContext) == 1
                || AppUtils.getReportStyle(mContext) == 4
                || AppUtils.getReportStyle(mContext) == 5
                || AppUtils.getReportStyle(mContext) == 9) {
            // 去掉签名
            layoutCarInfoSeal.setVisibility(View.GONE);
        }
        // The car info block is added only after the seal visibility is set for the report style.
        layoutArea2.addView(carInfoView);
        // Styles 1, 3, 4, 5 and 9 and the plain style hide the subtitle strip and use a plain
        // white content background.
        if (AppUtils.getReportStyle(mContext) == 1
                || AppUtils.getReportStyle(mContext) == 4
                || AppUtils.getReportStyle(mContext) == 5
                || AppUtils.getReportStyle(mContext) == 9
                || AppUtils.getReportStyle(mContext) == 3
                || GDApplication.isPlainReportStyle()) {
            // 去掉Car Maintenance比较报告文字
            layoutReportSubtitle.setVisibility(View.GONE);
            layoutContent.setBackgroundColor(Color.WHITE);
        }
        // 红色logo
        if (AppUtils.hasRedLogo(mContext)) {
            ((ImageView) getActivity().findViewById(R.id.red_report_logo)).setVisibility(View.VISIBLE);
            if (AppUtils.isAlternateRedLogo(mContext)) {
                ((ImageView) getActivity().findViewById(R.id.red_report_logo)).
                        setImageResource(R.drawable.audatexnew_report_logo);
            }
        }
        // Aid report mode hides the title, lines and result sections, shows notes and symptoms,
        // and fills the engine size and test time fields from reportInfo.
        if (AppUtils.isAidReportMode(mContext)) {
            layoutReportTitle.setVisibility(View.GONE);
            layoutReportLine1.setVisibility(View.GONE);
            layoutReportLine3.setVisibility(View.GONE);
            layoutReportSubtitle.setVisibility(View.GONE);
            layoutContent.setBackgroundColor(Color.WHITE);
            textInspectionResult.setVisibility(View.GONE);
            layoutDiagnoseResult.setVisibility(View.GONE);
            layoutReportNotes.setVisibility(View.VISIBLE);
            layoutReportSymptoms.setVisibility(View.VISIBLE);
            layoutReportTitleWrap.setVisibility(View.VISIBLE);
            imageLine2Left.setVisibility(View.GONE);
            imageLine2Right.setVisibility(View.GONE);
            textEngineSize = (TextView) carInfoView.findViewById(R.id.tv_report_engine_size);
            textTestTime = (TextView) carInfoView.findViewById(R.id.tv_report_test_time);
            textSystemNumbers = (TextView) carInfoView.findViewById(R.id.tv_report_system_numbers);
            scrollReport.setBackgroundColor(Color.WHITE);
            // A null system list hides the system count field.
            if (systemStatusBeans != null) {
                for (BasicSystemStatusBean basicSystemStatusBean : systemStatusBeans) {
                    basicSystemStatusBean.getSystemFaultCodeBean().size();
                }
            } else {
                textSystemNumbers.setVisibility(View.GONE);
            }
            // 引擎大小
            ReportTextUtils.setLabelValue(textEngineSize, getString(R.string.report_engine_size),
                    reportInfo.getStrEngineSize(), true);
            // 检测时间
            ReportTextUtils.setLabelValue(textTestTime, getString(R.string.report_diagnose_time),
                    reportInfo.getStrReportTime(), false);
        }
        layoutReportLine1.setVisibility(View.GONE);

        //增加日本车检证明
        if (AppUtils.isJpCertificateEnabled(mContext)) {
            // The certificate text only shows when the view exists in the inflated layout, a plate
            // number is stored, and the parser gives non-empty HTML.
            textJpCertificate = (TextView) carInfoView.findViewById(R.id.tv_report_jpcertificate);
            String licensePlateNumber = PreferenceHelper.getInstance(getActivity()).getString("licensePlateNumberDiagnew");
            if (textJpCertificate != null && !TextUtils.isEmpty(licensePlateNumber)) {
                LicensePlateParser parser = new LicensePlateParser();
                parser.fillDataFromFile(licensePlateNumber);
                String html = parser.toStringWithoutlicensePlate(mContext);
                if (!TextUtils.isEmpty(html)) {
                    textJpCertificate.setVisibility(View.VISIBLE);
                    textJpCertificate.setText(Html.fromHtml(html));
                }
            }

        }
        // 车牌号
        ReportTextUtils.setLabelValue(textCarNumber, getString(R.string.diagnose_report_plate_number),
                reportInfo.getDiagnoseReportPlatenumber(), true);
        // VIN-make-model-YEAR-MILEAGE--Engine Size

        if (AppUtils.isVinFirst(mContext)) {
            // 区域1第二行第一项
            if (AppUtils.isAidReportMode(mContext)) {
                ReportTextUtils.setCarBrandText(textCarBrand, reportInfo, AppUtils.isHideCarBrand(mContext));
            } else {
                ReportTextUtils.setLabelValueMarked(textCarBrand,
                        getString(R.string.Historical_records_make_txt),
                        reportInfo.getStrcarType(), false, reportInfo.getMakeType() == 1);
            }
            // 区域1第二行第二项
            ReportTextUtils.setLabelValueMarked(textCarType,
                    getString(R.string.Historical_records_model_txt),
                    reportInfo.getStrCarMode(), true, reportInfo.getModelType() == 1);
            // 区域1第二行第三项
            ReportTextUtils.setLabelValueMarked(textCarYear,
                    getString(R.string.Historical_records_year_txt),
                    reportInfo.getStrCarYear(), true, reportInfo.getYearType() == 1);
            // 区域1第二行第四项
            ReportTextUtils.setLabelValue(textCarVin,
                    getString(R.string.Historical_records_vin_txt),
                    reportInfo.getStrCarVin(), true);
            // 隐藏引擎大小
            textEngineSize.setVisibility(View.GONE);
        } else {
            // 区域1第二行第一项
            if (AppUtils.isAidReportMode(mContext)) {
                // In the non-VIN-first order the same views take other fields: the brand view
                // shows the year, the type view shows the make and the year view shows the model.
                ReportTextUtils.setCarBrandText(textCarBrand, reportInfo, AppUtils.isHideCarBrand(mContext));
            } else {
                // The last flag on each marked field is true when the session's matching type
                // value is 1.
                ReportTextUtils.setLabelValueMarked(textCarBrand,
                        getString(R.string.Historical_records_year_txt),
                        reportInfo.getStrCarYear(), true, reportInfo.getYearType() == 1);
            }

            // 区域1第二行第二项
            ReportTextUtils.setLabelValueMarked(textCarType,
                    getString(R.string.Historical_records_make_txt),
                    reportInfo.getStrcarType(), false, reportInfo.getMakeType() == 1);

            // 区域1第二行第三项
            ReportTextUtils.setLabelValueMarked(textCarYear,
                    getString(R.string.Historical_records_model_txt),
                    reportInfo.getStrCarMode(), true, reportInfo.getModelType() == 1);
            // 区域1第二行第四项
            ReportTextUtils.setLabelValue(textCarVin,
                    getString(R.string.Historical_records_vin_txt),
                    reportInfo.getStrCarVin(), true);

            // 引擎大小
            ReportTextUtils.setLabelValue(textEngineSize,
                    getString(R.string.report_engine_size),
                    reportInfo.getStrEngineSize(), true);
            // 隐藏车辆信息：品牌/年款
            if (AppUtils.isHideCarBrand(mContext)) {
                // Hiding brand and year here hides the views that hold year and model in this
                // order.
                textCarBrand.setVisibility(View.GONE);
                textCarYear.setVisibility(View.GONE);
            }
        }
        // 里程
        ReportTextUtils.setLabelValueMarked(textOdo,
                getString(R.string.Historical_records_mileage_txt),
                reportInfo.getStrODO(), true, reportInfo.getMileageType() == 1);

        // Error, normal and contents lists are looked up on the activity view, as are most views
        // here, not on the fragment's root.
        textNormalCodeTip = (TextView) getActivity().findViewById(R.id.tv_normal_code_tip);
        listViewError = (NoScrollerListView) getActivity().findViewById(R.id.listview_error);
        listViewNormal = (NoScrollerListView) getActivity().findViewById(R.id.listview_normal);
        listViewContents = (NoScrollerListView) getActivity().findViewById(R.id.lv_contents_table_area);
        // The system table shows only when the merge produced a system list and either the
        // system-table option or aid mode is on.
        if (systemStatusBeans != null && (AppUtils.isShowSystemTable(mContext) || AppUtils.isAidReportMode(mContext))) {
            // Report type 3 keeps the table hidden and uses the IM readiness block in the new
            // layout instead.
            if (reportType != 3) {//IM 的比较合并报告不需要显示
                layoutArea3.setVisibility(View.VISIBLE);
                if (!AppUtils.isAidReportMode(mContext)) {
                    layoutReportLine4.setVisibility(View.VISIBLE);
                }
                systemErrorAdapter = new SystemStatusAdapter(getActivity(), systemStatusBeans);
                listViewContents.setAdapter(systemErrorAdapter);
            }
        }

        //左侧故障码、右侧正常码
        if (mergedItems != null && !mergedItems.isEmpty()) {
            // Sorting uses SoftPackage's natural order, then entries whose trimmed name is empty
            // are dropped, stepping the index back after each removal.
            Collections.sort(mergedItems);
            for (int i = 0; i < mergedItems.size(); i++) {
                if (mergedItems.get(i).getName().trim().equals("")) {
                    mergedItems.remove(i);
                    i--;
                }
            }

            // 故障码界面的新适配器
            faultCodeAdapter = new FaultCodeAdapter(getActivity(),mergedItems,1,reportDataLeft,reportDataRight);
            // Adapter mode 1 with the Left and Right data lets each row show whether an item was
            // in the older or newer report.
            listViewError.setAdapter(faultCodeAdapter);
        } else {
            listViewError.setVisibility(View.GONE);
        }

        //展示系统正常的内容，只有正常的时候，才显示正常的系统
        if (systemStatusNormal != null && !systemStatusNormal.isEmpty()) {
            // The normal list and its tip appear only when systemStatusNormal is non-empty;
            // otherwise both are hidden.
            listViewNormal.setVisibility(View.VISIBLE);
            textNormalCodeTip.setVisibility(View.VISIBLE);
            systemStatusAdapter = new SystemStatusAdapter(getActivity(), systemStatusNormal);
            listViewNormal.setAdapter(systemStatusAdapter);
        } else {
            listViewNormal.setVisibility(View.GONE);
            textNormalCodeTip.setVisibility(View.GONE);
        }

        // Views that exist only in the new layout are looked up here; the seal, logo and
        // normal-code tip are hidden in this layout.
        if (GDApplication.isNewReportLayout()) {
            layoutCarInfoSeal.setVisibility(View.GONE);
            layoutImResultTitle = (LinearLayout) getActivity().findViewById(R.id.ll_im_result_title);
            layoutImMilItem = (LinearLayout) getActivity().findViewById(R.id.ll_im_mil_item);
            layoutImVoltageItem = (LinearLayout) getActivity().findViewById(R.id.ll_im_voltage_item);
            layoutImTitle = (LinearLayout) getActivity().findViewById(R.id.ll_im_title);
            layoutListErr = (LinearLayout) getActivity().findViewById(R.id.ll_list_err);
            layoutListNormal = (LinearLayout) getActivity().findViewById(R.id.ll_list_normal);
            layoutImListTitle = (LinearLayout) getActivity().findViewById(R.id.ll_im_list_title);
            textFaultCodeCount = (TextView) getActivity().findViewById(R.id.tv_fault_err_code_num);
            textNormalCodeCount = (TextView) getActivity().findViewById(R.id.tv_normal_code_num);
            textImDtcValue = (TextView) getActivity().findViewById(R.id.tv_im_dtc_value);
            textMilValue = (TextView) getActivity().findViewById(R.id.tv_mil_value);
            textVoltageValue = (TextView) getActivity().findViewById(R.id.tv_voltage_value);
            textProtocolValue= (TextView) getActivity().findViewById(R.id.tv_protocol_value);
            imageReportTitle = (ImageView) getActivity().findViewById(R.id.iv_report_title);
            layoutUsReportTitle = (LinearLayout) getActivity().findViewById(R.id.ll_us_report_title);
            // The US style swaps the plain title text for its own title block.
            if (GDApplication.isUsReportStyle()) {
                textReportTitle.setVisibility(View.GONE);
                layoutUsReportTitle.setVisibility(View.VISIBLE);
            }
            // Counts are shown in brackets, e.g. "(3)" for three normal systems, and "(0)" when a
            // list is null or empty.
            if (systemStatusNormal != null && !systemStatusNormal.isEmpty()) {
                textNormalCodeCount.setText("(" + systemStatusNormal.size() + ")");
            } else {
                textNormalCodeCount.setText("(0)");
            }
            if (systemStatusErr != null && !systemStatusErr.isEmpty()) {
                textFaultCodeCount.setText("(" + systemStatusErr.size() + ")");
            } else {
                textFaultCodeCount.setText("(0)");
            }
            imageLogo.setVisibility(View.GONE);
            textNormalCodeTip.setVisibility(View.GONE);
            // For report type 3 the error and normal lists give way to the IM title and result
            // sections, with the IM readiness title image.
            if (reportType == 3) {
                if (GDApplication.isNewReportLayout()) {
                    Resources resource = mContext.getResources();
                    imageReportTitle.setBackground(resource.getDrawable(R.drawable.im_readiness_report));

                }
                layoutImTitle.setVisibility(View.VISIBLE);
                layoutListErr.setVisibility(View.GONE);
                layoutListNormal.setVisibility(View.GONE);
                layoutImListTitle.setVisibility(View.VISIBLE);
                layoutImResultTitle.setVisibility(View.VISIBLE);
                if (systemStatusBeans.size() != 0 && systemStatusBeans != null) {
                    // Each system is matched by name against four readiness titles; its type text
                    // goes into the DTC, MIL, voltage or protocol field, and the MIL and voltage
                    // rows appear only when matched.
                    for (int i = 0; i < systemStatusBeans.size(); i++) {
                        if (systemStatusBeans.get(i).getSystemName().equals(getString(R.string.im_rediness_Title_1))) {
                            textImDtcValue.setText(systemStatusBeans.get(i).getSystemType());
                        } else if (systemStatusBeans.get(i).getSystemName().equals(getString(R.string.im_rediness_Title_2))) {
                            layoutImMilItem.setVisibility(View.VISIBLE);
                            textMilValue.setText(systemStatusBeans.get(i).getSystemType());
                        } else if (systemStatusBeans.get(i).getSystemName().equals(getString(R.string.im_rediness_Title_18))) {
                            layoutImVoltageItem.setVisibility(View.VISIBLE);
                            textVoltageValue.setText(systemStatusBeans.get(i).getSystemType());
                        } else if (systemStatusBeans.get(i).getSystemName().equals(getString(R.string.im_rediness_Title_19))) {
                            textProtocolValue.setText(systemStatusBeans.get(i).getSystemType());
                        }
                    }
                }
            }
        }
        // 分享邮箱
        initBottomView(new String[0],
                R.string.btn_del,
                R.string.btn_share,
                R.string.print_save_txt,
                R.string.report_qr_code_share);
        // In upload-share mode the share button's text becomes the share-by-email label.
        if (GDApplication.isUploadShareMode()) {
            resetBottomRightViewTextByStrId(getString(R.string.btn_share),
                    getString(R.string.button_share_by_email));
        }
        // Print, share and the link button start disabled and delete is hidden; the save result
        // and the upload callback enable them later.
        resetRightEnable(PRINT_BUTTON, false);
        resetBottomRightVisibility(0, false);
        resetBottomRightEnable(1, false);
        resetBottomRightEnable(3, false);
        // The current time is formatted with the file-time pattern for use in the file name.
        String currentTime = new SimpleDateFormat(DateConstants.FILE_TIME_PATTERN).format(new Date(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
        // File name is the consolidation label, the VIN and the time joined by underscores, with
        // ".pdf", inside the report directory.
        reportFilePath = PathUtils.getReportDir() + "/" + getResources().getString(R.string.report_consolidation)
                + "_" + reportInfo.getStrCarVin() + "_" + currentTime + ".pdf";


        // The watermark is applied last, after every other step in this method that sets the
        // content background colour.
        applyLayoutBackground();


        // On a TPMS gun device entered through its diagnosis type, the title bar's right buttons
        // switch to the home and exit-diagnosis icons.
        if (GDApplication.isTpmsGunDevice() && DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home,
                    R.drawable.select_right_top_btn_exit_diag);
        }
    }

    /**
     * Registers resultReceiver for the save-result action broadcast by the save service; this has
     * to be in place before a save can finish, or the loading dialog would never close.
     */
    public final void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.report.action_result");
        mContext.registerReceiver(resultReceiver, filter);
    }

}
