/*
 * Shows a finished diagnostic report as a vertical stack of section adapters, then lets the user
 * save it as a PDF, print, share or upload it. onActivityCreated creates the preference helpers,
 * registers resultReceiver and loads the report asynchronously; its onNext copies the report's
 * flags into fields, calls initReportDisplay, and on some device types starts an automatic upload
 * or save. Saving runs saveReportWithStorageCheck, then saveReportFile, then startPdfSaveService,
 * and the service's result broadcast re-enables buttons and stores the report record. Cloud
 * uploads (system status, data stream, ADAS) can upload photos first, briefly switch the session
 * service's report type while building the payload, and end in onRemoteReportUploaded, which keeps
 * the returned URL in a field, the preferences and the report record. The flags
 * systemStatusUploaded, dataStreamUploaded and adasUploading stop an upload from being started
 * again while it runs or after it has worked.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowUSActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import com.renvenix.x431pro.module.report.action.ReportAction;
import com.google.android.flexbox.FlexboxLayout;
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

import com.alibaba.android.vlayout.DelegateAdapter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.common.utils.BitmapUtil;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.util2.StringUtils;
import app.base.common.callback.ResultCallback;
import app.core.message.sender.ChatMessageSender;
import app.vin.query.CloudReportUploader;
import shared.core.app.ui.upload.ImageUploader;
import app.vin.query.AdasReportUploader;
import app.mine.menu.ReportDataHelper;
import shared.core.app.ui.diagnose.report.AdiliEmissionInfoAdapter;
import shared.core.app.ui.diagnose.report.SystemFaultCodeAdapter;
import shared.core.app.ui.diagnose.report.EmissionStatusAdapter;
import shared.core.app.ui.diagnose.report.ImDataAdapter;
import shared.core.app.ui.diagnose.report.AdiliEmissionSummaryAdapter;
import shared.core.app.ui.diagnose.report.CompareHeaderAdapter;
import shared.core.app.ui.diagnose.report.InsuranceInfoAdapter;
import shared.core.app.ui.diagnose.report.SpecialSystemStatusAdapter;
import shared.core.app.ui.diagnose.report.MultiOdoAdapter;
import shared.core.app.ui.diagnose.report.MultiSysVinAdapter;
import shared.core.app.ui.diagnose.report.EmissionMilAdapter;
import app.caricon.SystemStatusCodeListAdapter;
import shared.core.app.ui.diagnose.report.EmissionTestAdapter;
import shared.core.app.ui.diagnose.report.EmissionReadinessAdapter;
import shared.core.app.ui.diagnose.report.EmissionResultAdapter;
import shared.core.app.ui.diagnose.report.DtcAdapter;
import shared.core.app.ui.diagnose.report.ObfcmInfoAdapter;
import shared.core.app.ui.diagnose.report.AdasResultAdapter;
import shared.core.app.ui.diagnose.report.PhotoListAdapter;
import app.caricon.PageBuilder;
import shared.core.app.ui.diagnose.report.SensingAdapter;
import shared.core.app.ui.diagnose.report.CompareDataAdapter;
import shared.core.app.ui.diagnose.report.SystemStatusListAdapter;
import shared.core.app.ui.diagnose.report.ReportHeaderAdapter;
import app.caricon.CarInfoAdapter;
import app.caricon.VinDiagReportAdapter;
import app.caricon.DataStreamAdapter;
import app.caricon.ReportLineAdapter;
import shared.core.app.ui.diagnose.report.FaultCodeSummaryAdapter;
import shared.core.app.ui.diagnose.report.FeatureInfoAdapter;
import shared.core.app.ui.diagnose.report.ScalableAdapterItem;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.TextCallback;
import app.mas.programming.api.MasApiConstants;
import app.diag.session.DiagReportUtils;
import app.report.ReportHelper;
import app.report.print.ReportUploadScheduler;
import shared.core.app.ui.qrcode.PrinterSelector;
import app.config.LoginTools;
import app.config.DeviceUtils2;
import shared.core.app.config.Constants;
import app.report2.BottomMenuListener;
import app.maintain.station.DataStreamManager;
import app.adas.model.ChatUserInfo;
import app.adas.model.DiagnoseReport;
import app.adas.model.AdasResultInfo;
import app.api.QueryCallback;
import e.h.x.f.report.share.ShareReportAction;
import app.util2.PrintUtil;
import app.util2.FeatureUtils;
import app.util2.NetworkUtils;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.HomeKeyHelper;
import lib.common.pro.util.ThemeUtils;
import app.util2.PathUtils;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.ReportFactory;
import app.core.pro.util.menu.MenuTitleHelper;
import app.util.FileUtil;
import app.util2.date.DateUtils;
import app.util2.thread.ExecutorHelper;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.PrintFailureDialog;

import im.chat.ChatMessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextCallback so that a DiagnoseActivity host can pass the uploaded remote report URL
 * back through onText; this is only wired up for remote reports, in onActivityCreated.
 */
public class ReportShowFragment extends BaseDiagnoseFragment implements TextCallback {

	/**
	 * Holds one sub-adapter per report section, in display order; it stays null until
	 * initReportDisplay runs, which is why the scaling code checks it for null.
	 */
	private DelegateAdapter adapter;
	/**
	 * Set only in the loader's onNext; the display, save and upload methods read it without a null
	 * check, so they expect the load to have finished first.
	 */
	private DiagnoseReport reportInfo;
	/**
	 * Reassigned for each report entry in initReportDisplay, so afterwards it holds the photo list
	 * of the last entry, and those are the photos the upload methods send.
	 */
	private ArrayList<String> photoPaths;
	private FlexboxLayout bottomLayout;
	private LinearLayout reportLayout;
	private RecyclerView recyclerView;
	/**
	 * Filled from reportInfo.getPdfFileName() when the report loads; print, share, delete and the
	 * save check all work on this path.
	 */
	private String pdfPath = "";
	/**
	 * Passed as the mode to uploadSystemStatus so that sendSystemStatusAfterUpload knows which of
	 * the two uploaded flags to set or clear.
	 */
	private final int systemStatusMode = 1;
	/**
	 * Mode value for data stream uploads, set by uploadDataStreamReport; it selects
	 * dataStreamUploaded in sendSystemStatusAfterUpload.
	 */
	private final int dataStreamMode = 2;
    /**
     * Copy of reportInfo.getType(); saveReportInternal uses it to choose the upload path (7 ADAS,
     * 1 system status, 2 data stream) and whether to schedule a report upload.
     */
    private int reportMode = 0;
	/**
	 * When true, initReportDisplay shows the technician advice panel and send button, the title
	 * switches to the remote one, and the back key asks for confirmation until the chat message
	 * has been sent.
	 */
	private boolean remoteReport = false;
    /**
     * Row id returned by ReportFactory.saveReport; -1 means no record was stored, and
     * resetRemoteState sets it back to -1 before each upload.
     */
    private long reportId;
	/**
	 * Set in onAttach only when the host is a DiagnoseActivity; while it is null,
	 * initReportDisplay disables the home key and the home and exit buttons.
	 */
	private DiagnoseViewCallback fragmentCallback = null;
	private RelativeLayout resultLayout;
	private EditText techAdviseEdit;
	private Button sendButton;
	/**
	 * Set by onText once the report message has been sent, so that a later back press returns to
	 * step 1 without the confirmation dialog.
	 */
	private boolean chatSent = false;
	private boolean showTranslationText;

	/**
	 * Like remoteReport, it switches the title and keeps saveReportInternal from uploading or
	 * scheduling; onDestroyView also resets DIAG_ODO_DATA when it is set.
	 */
	private boolean webRemote = false;
	/**
	 * URL of the uploaded cloud report; it is passed to the PDF save service, the PDF viewer and
	 * ShareActivity, and cleared by resetRemoteState.
	 */
	private String remoteReportUrl = "";
	private PreferenceHelper preferences;


	/**
	 * Supplies the report text that saveReportInternal copies into the diagnose session before any
	 * upload.
	 */
	private ReportDataHelper reportTextHelper;

	/**
	 * Set as soon as a system status upload starts and cleared again only when it fails, so
	 * saveReportInternal sends a successful upload at most once per fragment.
	 */
	private boolean systemStatusUploaded = false;
	private boolean dataStreamUploaded = false;
	/**
	 * Blocks uploadAdasReport from starting a second ADAS upload; sendAdasReport sets it and
	 * clears it only on failure.
	 */
	private boolean adasUploading = false;
	/**
	 * 为true时，上传云报告前先上传报告中的图片
	 */
	private boolean imageUploadEnabled = true;
	/**
	 * Printer setting read from preferences in initReportDisplay; it is handed to PrinterSelector
	 * for QR sharing, and when it is empty the QR share button is disabled on product type "1002".
	 */
	private String savedSetting;
	/**
	 * Compared case-insensitively with the PDF's Subject metadata in doInBackground; a match makes
	 * printing re-render the text right-to-left into a temporary PDF.
	 */
	public static String arabicSubject = "Arabic";
	/**
	 * 报告按钮点击事件
	 */
	private BottomMenuListener bottomClickListener = new BottomMenuListener() {
		@Override
		public void onItemClick(int position, View view) {
			rightBottomClickEvent(position, view);
		}
	};
	/**
	 * Handles two broadcasts, both registered in registerResultReceiver: the PDF or text save
	 * result from ReportIntentService and the cloud report upload result.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null){
				return;
			}
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)){
				return;
			}
			if(intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")){

				// The extra key is spelled "reprot_type" here and in startPdfSaveService; the two
				// must keep matching or every save result is ignored.
				String reportType = intent.getStringExtra("reprot_type");
				boolean isSaved;
				if( "txt".equals(reportType) || "pdf".equals(reportType) ){
					DialogUtils.dismissLoading(mContext);
					isSaved = intent.getBooleanExtra("save_result",false);
					// The save button is re-enabled whatever the outcome, because saveReportFile
					// disabled it while the service was working.
					resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
					if( isSaved ){
						updatePrintEnabled();
						resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
						ToastUtils.showToast(mContext,R.string.diagnose_report_saved_success);
						if( reportMode == 7 && !reportInfo.isMergerReport() && FeatureUtils.isRunPostTipEnabled() ){
							ToastUtils.showToast(mContext, R.string.run_post_tip);
						}
                        // The report record is written only after the PDF exists; a return value
                        // of -1 leaves the report's previous id in place.
                        reportId = ReportFactory.saveReport(mContext,reportInfo);
                        if(reportId!=-1) {
                            reportInfo.setId(reportId);
                        }
						Logger.debug("msp",reportId+"   CreateREport->reportInfo:"+reportInfo.toString());
                        // This is the only place that unlocks voice sharing, so speechShareReport
                        // refuses until a PDF save has succeeded.
                        speechShareEnabled = true;
						// In ReportShowUSActivity a successful save opens the saved PDF in
						// PdfSearchActivity, with its home and QR buttons hidden and the remote
						// URL attached.
						if (getActivity() instanceof ReportShowUSActivity){
							Intent tIntent = new Intent(mContext,PdfSearchActivity.class);
							tIntent.putExtra("file_path", pdfPath);
							tIntent.putExtra("docType", 3);
							tIntent.putExtra("remoteReportURL", remoteReportUrl);
							tIntent.putExtra("isShowBtn", true);
							tIntent.putExtra("is_hide_home", true);
							tIntent.putExtra("is_hide_qr_btn", true);
							getActivity().startActivity(tIntent);
						}
					}else{
						resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
						ToastUtils.showToast(mContext,R.string.diagnose_report_create_pdf_file_err);
					}

					// In ReportShowUSActivity the host activity is finished after every save
					// result, successful or not, once any open alert dialog has been dismissed.
					if (getActivity() instanceof ReportShowUSActivity){
						AlertDialogHelper.with(context).dismiss();
						getActivity().finish();
						Logger.debug("tracker","---Report -finish-1-----");
					}

				}
			}else if (action.equalsIgnoreCase("com.renvenix.cloudreport.action.result")){
				boolean uploadRes=intent.getBooleanExtra("upload_result",false);
				String url = intent.getStringExtra("upload_result_url");
				String remoteType = intent.getStringExtra("remote_type");
				// "X2" and "AD" are the report types that sendSystemStatusAfterUpload and
				// sendAdasReport set, so those results are stored as this report's URL; any other
				// type is treated as a remote report and sent to the chat partner through onText.
				if("X2".equalsIgnoreCase(remoteType)||
						"AD".equalsIgnoreCase(remoteType)){
					preferences.putString("remote_report_url", url);
					onRemoteReportUploaded(url);
				}else{
					onText(url);
				}
			}
		}
	};

	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns the remote report title when either remoteReport or webRemote is set, and the normal
	 * title otherwise.
	 */
	@Override
	public String getFragmentTitle() {
		if (!remoteReport && !webRemote) {
			return getString(R.string.fragment_title_reprotshow);
		} else {
			return getString(R.string.fragment_title_reprot_remote);
		}
	}

	@Override
	public void onSaveClick() {
		// isPrint is true, so if the PDF does not exist yet, saveReportFile also runs
		// saveReportInternal to start the cloud uploads.
		super.onSaveClick();
		saveReportWithStorageCheck(true);
	}

	@Override
	public String getPrintContent() {
		String printInfo = "";
		return printInfo;
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
			case 20013:
				String pdfPath_tmp = "";
				boolean isArabic_old_pdf = false;
				//阿拉伯文pdf需要特殊处理
				try {
					PdfReader reader = new PdfReader(pdfPath);
					HashMap<String,String> infoMap = reader.getInfo();
					String subject="";
					if(infoMap.containsKey("Subject"))
						subject = infoMap.get("Subject");
					// subject starts as "" and is replaced only when the key is present, so a PDF
					// without a Subject entry is printed unchanged.
					isArabic_old_pdf = subject.equalsIgnoreCase(arabicSubject);
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				int printResult = 0;
				if( isArabic_old_pdf ){
					// String.replace swaps every ".pdf" in the path, so "/r/report.pdf" becomes
					// "/r/reporttmp.pdf" next to the original.
					pdfPath_tmp = pdfPath.replace(".pdf","tmp.pdf");
					String textToprint = MenuTitleHelper.readPdfText(mContext, pdfPath);
					String path = mContext.getResources().getString(R.raw.cour);
					BaseFont bfChinese = null;
					try {
						// Identity-H is iText's horizontal Unicode encoding; the false argument
						// asks for the font not to be embedded.
						bfChinese = BaseFont.createFont(path, "Identity-H", false);
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Font font = new Font(bfChinese, 10.f, Font.NORMAL);
					font.setColor(BaseColor.BLACK);

					// A4 page with 50-point margins on every side; the table below then fills 100
					// percent of the width inside those margins.
					Rectangle r = new Rectangle(PageSize.A4);
					Document document = new Document(r,50,50,50,50);

					try {
						PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath_tmp));
						document.open();
						PdfPTable table = new PdfPTable(1);
						table.setWidthPercentage(100f);
						Paragraph paragraph = new Paragraph(textToprint, font);
						PdfPCell cell = new PdfPCell(paragraph);
						// Run direction is set on the cell, because in iText it applies to
						// PdfPCell content rather than to a bare paragraph.
						cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
						table.addCell(cell);
						document.add(table);
					} catch (DocumentException e) {
						System.err.println(e.getMessage());
					} catch (IOException e) {
						System.err.println(e.getMessage());
					}
					// Closed outside the try blocks so the document is ended even after either
					// exception path.
					document.close();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//设置打印内容获取
					if (PrintUtil.isSystemPrinterDefault(mContext)) {
						// The system print service returns no result code here, so printResult
						// keeps 0 and onSuccess shows no printer result dialog for it.
						PrintUtil.printPdf(mContext, pdfPath_tmp);
					} else {
						printResult = MenuTitleHelper.print(mContext, pdfPath_tmp);
					}
				}else {
					//设置打印内容获取
					if (PrintUtil.isSystemPrinterDefault(mContext)) {
						PrintUtil.printPdf(mContext, pdfPath);
					} else {
						printResult = MenuTitleHelper.print(mContext, pdfPath);
					}
				}
				// The temporary copy is removed after printing on both paths.
				FileUtil.deleteFile(pdfPath_tmp);
				return printResult;
			default:
				break;
		}
		return super.doInBackground(id);
	}

	@Override
	public void onText(String s) {
		if (!isAdded() || getActivity() == null) {
			return;
		}
		DialogUtils.dismissLoading(mContext);
		if( TextUtils.isEmpty(s) ){
			if( AppUtils.isRemoteUrlRequired(mContext) ){
				ToastUtils.showWithGravity(mContext, R.string.report_send_report_fail,
						Gravity.CENTER);
				return;
			}
		}
		// Set before the send is attempted, so a back press will not ask for confirmation even
		// when sending throws.
		chatSent = true;
		DiagnoseSession.getInstance().finishRemoteSession();
		try {
			ChatUserInfo info = getCallback().getUpdateInfo();
			ChatRoom room = new ChatRoom(info.getOtherUseID(),info.getOtherUseName(),ChatMessageType.Type.single);
			ChatMessage mssage = room.createMessage(1);
			String title = getString(R.string.report_tip);
			mssage.setTitle(title);
			JSONObject extra = new JSONObject();
			extra.put("url", s);
			extra.put("title_name",getString(R.string.fragment_title_reprot_remote));
			mssage.setExtra(extra);
			ChatMessageSender sender = new ChatMessageSender();
			sender.sendMessage(mssage);
		} catch (NullPointerException e){
			e.printStackTrace();
			Log.e("XEE", "RemoteReport SendMessage is NullPointerException!");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(getCallback()!=null) {
			getCallback().onStepChanged(1);
		}
	}

	/**
	 * Flattens the report header and system results into JSON for the server status query in
	 * onActivityCreated. Repair type 0 maps to the pre-repair label, 1 to post-repair and any
	 * other value to the diagnostic label. Systems filtered with MODE_SYSTEM are written under
	 * "faulty_system" with their fault codes, and those filtered with MODE_FAULT under
	 * "healthy_system" by name only.
	 */
	private String buildReportJson(){
		JSONObject obj = new JSONObject();
		try {
			int type = reportInfo.getRepairType();
			String repairtype = "";
			if( type == 0 ){
				repairtype = mContext.getResources().getString(R.string.pre_repair);
			}else if( type == 1 ){
				repairtype = mContext.getResources().getString(R.string.post_repair);
			}else{
				repairtype = mContext.getResources().getString(R.string.diagnostic);
			}
			obj.put("repair_type", repairtype);
			obj.put("repair_shop_name", reportInfo.getStrShopName());
			obj.put("repair_shop_address", reportInfo.getStrAddr());
			obj.put("repair_shop_phone_number", reportInfo.getStrPhone());
			obj.put("repair_shop_email", reportInfo.getStrEmail());
			obj.put("postcode", reportInfo.getStrZipCode());
			obj.put("technician_name", reportInfo.getStrTester());
			obj.put("job_nb", reportInfo.getStrCustomer());
			obj.put("vehicle_registration", reportInfo.getDiagnoseReportPlatenumber());
			obj.put("vehicle_manufactured_year", reportInfo.getStrCarYear());
			obj.put("vehicle_make", reportInfo.getStrcarType());
			obj.put("vehicle_model",reportInfo.getStrCarMode());
			obj.put("vehicle_vin",reportInfo.getStrCarVin());
			obj.put("vehicle_odometer", reportInfo.getStrODO());
			obj.put("vehicle_engine_size", reportInfo.getStrEngineSize());
			obj.put("vehicle_software_version", reportInfo.getStrSoftVer());
			obj.put("diagnostic_time",reportInfo.getStrTime());
			obj.put("diagnostic_application_version", reportInfo.getStrApkVer());
			obj.put("diagnostic_path", reportInfo.getStrPath());
			obj.put("SN",reportInfo.getStrSerialNo());
			obj.put("comment", reportInfo.getStrComment());
			obj.put("vehicle_info", reportInfo.getStrVehicleInfo());
			obj.put("notes",reportInfo.getStrRemark());
			JSONObject inspectionResults = new JSONObject();
			ArrayList<BasicSystemStatusBean> sysDatas = reportInfo.getSystemStateBeanList();
			ArrayList<BasicSystemStatusBean> diagTroubleBeans = SystemStatusCodeListAdapter.filterSystems(sysDatas, SystemStatusCodeListAdapter.MODE_SYSTEM);
			ArrayList<BasicSystemStatusBean> healthyBeans = SystemStatusCodeListAdapter.filterSystems(sysDatas,SystemStatusCodeListAdapter.MODE_FAULT);
			if( diagTroubleBeans != null ) {
				JSONArray faultSystem = new JSONArray();
				for (BasicSystemStatusBean bean : diagTroubleBeans) {
					ArrayList<BasicFaultCodeBean> faultCodeBean = bean.getSystemFaultCodeBean();
					JSONObject beans = new JSONObject();
					// A system whose fault list is null still adds an object to the array, but an
					// empty one with no system_description.
					if( faultCodeBean != null ) {
						JSONArray _array2 = new JSONArray();
						for (int i = 0; i < faultCodeBean.size(); i++) {
							BasicFaultCodeBean faultCode = faultCodeBean.get(i);
							JSONObject fault = new JSONObject();
							fault.put("fault_code", faultCode.getTitle());
							fault.put("fault_description", faultCode.getContext());
							fault.put("fault_status", faultCode.getStatus());
							_array2.put(fault);
						}
						beans.put("faults", _array2);
						beans.put("system_description", bean.getSystemName());
					}
					faultSystem.put(beans);
				}
				inspectionResults.put("faulty_system",faultSystem);
			}
			if( healthyBeans != null ) {
				JSONArray healthySystem = new JSONArray();
				for (BasicSystemStatusBean bean : healthyBeans) {
					JSONObject beans = new JSONObject();
					beans.put("system_description", bean.getSystemName());
					healthySystem.put(beans);
				}
				inspectionResults.put("healthy_system",healthySystem);
			}
			obj.put("inspection_results", inspectionResults);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	/**
	 * Asks ReportIntentService to write the PDF (type "pdf", with the current remote URL); the
	 * result comes back as the action_result broadcast that resultReceiver handles. It does
	 * nothing while reportInfo is null.
	 */
	public void startPdfSaveService(String pdfFileName) {
		if( reportInfo==null )
			return;
		String action = "com.renvenix.report.action_save";

		Intent intent = new Intent(getActivity(), ReportIntentService.class);
		intent.setAction(action);
		intent.putExtra("reprot_type", "pdf");
		intent.putExtra("reportUrl",remoteReportUrl);
		getActivity().startService(intent);
	}

	/**
	 * 私有方法...各种布局
	 */
	private void initReportDisplay() {

	    // Builds the whole report view in order: header, an optional feature info block, car or
	    // VIN page, insurance, one section per sub-report with optional log and photo pages, and
	    // then the bottom buttons. It reads reportInfo, showTranslationText and remoteReport, so
	    // it must run after onNext has set them.
	    savedSetting = PreferenceHelper.getInstance(mContext).getString(
				Constants.wxSetting2Key, "");

		// Without a DiagnoseActivity host the home key and the home and exit buttons stay disabled
		// while the report is open; onDestroyView turns the home key back on.
		if (fragmentCallback == null) {
			HomeKeyHelper.setHomeKeyEnabled(mContext, false);
			resetRightEnable(HOME_BUTTON, false);
			resetRightEnable(EXIT_BUTTON, false);
		}
		bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
		reportLayout = (LinearLayout) mContentView.findViewById(R.id.layout_report);
		recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_report);

		int flag = reportInfo.getType();
		// The white theme, compare mode and report type 14 get plain white backgrounds; every
		// other report gets the green layout and the report drawable.
		if ( GDApplication.isWhiteTheme() || AppUtils.isCompareReportMode(mContext) || flag == 14 ) {
			// 诊断结果页面背景设置的问题
			recyclerView.setBackgroundColor(mContext.getResources().getColor(
					com.iwall.cybersdk.R.color.white));
			reportLayout.setBackgroundColor(mContext.getResources().getColor(
					com.iwall.cybersdk.R.color.white));
		}else {
			reportLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.backage_green));
			recyclerView.setBackgroundResource(R.drawable.report_layout_background);
		}

		// A dedicated pool that keeps up to 20 recycled views of view type 0 for this list.
		RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
		recyclerView.setRecycledViewPool(viewPool);
		viewPool.setMaxRecycledViews(0, 20);
		VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
		recyclerView.setLayoutManager(virtualLayoutManager);
		adapter = new DelegateAdapter(virtualLayoutManager, false);
		recyclerView.setAdapter(adapter);

		// Compare mode always uses ReportHeaderAdapter followed by a separator; otherwise type 14
		// starts with ReportHelper's title page and every other type with ReportHeaderAdapter.
		if( AppUtils.isCompareReportMode(mContext) ){
			adapter.addAdapter(new ReportHeaderAdapter(mContext, reportInfo));
			adapter.addAdapter(new ReportLineAdapter(mContext,true));
		}else{
			if ( reportInfo.getType() == 14 ) {
				adapter.addAdapter(ReportHelper.reportTitlePage(mContext));
			} else {
				adapter.addAdapter(new ReportHeaderAdapter(mContext, reportInfo));
			}
		}

        // Types 9 and 14 skip this separator and the feature info block; all other types get a
        // separator and, when the feature is enabled, feature info with its own separator.
        if (reportInfo.getType() != 9 &&
                reportInfo.getType() != 14) {
            adapter.addAdapter(new ReportLineAdapter(mContext, flag));
            if (FeatureUtils.isFeatureInfoEnabled(mContext)) {
                adapter.addAdapter(new FeatureInfoAdapter(mContext, reportInfo));
                adapter.addAdapter(new ReportLineAdapter(mContext, flag));
            }
        }

		if (reportInfo.getType() == 14) {
			adapter.addAdapter(ReportHelper.vinPage(mContext, reportInfo));
		} else {
			adapter.addAdapter(new CarInfoAdapter(mContext, reportInfo));
		}

		adapter.addAdapter(new ReportLineAdapter(mContext, flag));

		// Insurance details appear only on a merged report that has an insurance bean and only
		// when insurance is neither hidden nor disabled.
		if (reportInfo.isMergerReport() && reportInfo.getInsuranceBean() != null) {
			if (!AppUtils.isInsuranceHidden() && !AppUtils.isInsuranceDisabled(mContext)) {
				adapter.addAdapter(new InsuranceInfoAdapter(mContext,reportInfo));
				adapter.addAdapter(new ReportLineAdapter(mContext, flag));
			}
		}

		// Ensures the compare header and compare data are added at most once, even when several
		// type 1 entries come up in compare mode.
		boolean bCompartActive = false;
		List<DiagnoseReport> reportList = reportInfo.getAllReportList();
		// Holds the previous entry's type, so an ADAS section shows its header only when it does
		// not follow another type 7 entry; for types [7, 7, 1] only the first ADAS block gets a
		// header.
		int preType = -1;
		int repairType = -1;
		for (int i = 0; i < reportList.size(); i++) {
			DiagnoseReport tDiagnoseReport = reportList.get(i);
			
			// With a single entry every section adapter gets -1 as the repair type; with several
			// entries each section gets its own entry's repair type.
			if( reportList.size() == 1 ){
				repairType = -1;
			}else{
				repairType = tDiagnoseReport.getRepairType();
			}

			int reportType = tDiagnoseReport.getType();
			switch (reportType) {
				case 0:
					adapter.addAdapter(new SystemFaultCodeAdapter(mContext, tDiagnoseReport.getFaultCodeBeanList(), repairType, showTranslationText));
					break;
				case 1:
					if( AppUtils.isCompareReportMode(mContext) ){
						if(reportInfo.getSystemStatusCompareData() != null){
							if(!bCompartActive){
								adapter.addAdapter(new CompareHeaderAdapter(mContext,reportInfo,showTranslationText));
								adapter.addAdapter(new CompareDataAdapter(mContext,reportInfo));
								bCompartActive = true;
							}
						}else{
							adapter.addAdapter(new SpecialSystemStatusAdapter(mContext, tDiagnoseReport.getSystemStateBeanList(), repairType, showTranslationText));
						}
					}else {
						adapter.addAdapter(new SystemStatusListAdapter(mContext, tDiagnoseReport.getSystemStateBeanList(), repairType, showTranslationText));
					}
					break;
				case 2:
					adapter.addAdapter(new DataStreamAdapter(mContext, tDiagnoseReport.getDataStreamModel(), repairType));
					break;
				case 3:
					adapter.addAdapter(new ImDataAdapter(mContext, tDiagnoseReport.getImDataModel(), repairType));
					break;
				case 4386:
					adapter.addAdapter(new FaultCodeSummaryAdapter(mContext,tDiagnoseReport.getFaultCodeBeanList(),repairType));
					break;
				case 7:
					adapter.addAdapter(new AdasResultAdapter(mContext, tDiagnoseReport.getAdasResultInfo(), repairType).showHeader(tDiagnoseReport.getType() != preType));
					break;
				case 9:
					// Types 9, 14, 15, 16 and 17 take their data from the outer reportInfo rather
					// than the current entry, and types 9 and 14 add their own separators between
					// their pages.
					adapter.addAdapter(new AdiliEmissionSummaryAdapter(mContext, reportInfo.getAdiliEmissionReportInfo()));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(new EmissionStatusAdapter(mContext, reportInfo.getLampStatus()));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(new AdiliEmissionInfoAdapter(mContext, reportInfo.getAdiliEmissionReportInfo()));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(new EmissionTestAdapter(mContext, reportInfo));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(new EmissionMilAdapter(mContext, reportInfo));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(new EmissionReadinessAdapter(mContext, reportInfo));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(new EmissionResultAdapter(mContext, reportInfo));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					break;
				case 10:
					adapter.addAdapter(new DataStreamAdapter(mContext, tDiagnoseReport.getDataStreamModel(), repairType));
					break;
				case 13:
					DtcAdapter tdtcAdapter = new DtcAdapter(mContext, tDiagnoseReport, repairType);
					adapter.addAdapter(tdtcAdapter);
					break;
				case 14:
					adapter.addAdapter(new ObfcmInfoAdapter(mContext, reportInfo.getObfcmBean()));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(ReportHelper.equipmentInfoPage(mContext, reportInfo));
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					adapter.addAdapter(ReportHelper.countryTimePage(mContext, reportInfo));
					break;
				case 15://多系统VIN码诊断读取
					adapter.addAdapter(new MultiSysVinAdapter(mContext,
							reportInfo.getMultiSysVinInfo()));
					break;
				case 16:
					adapter.addAdapter(new MultiOdoAdapter(mContext, reportInfo.getMulODOInfoArrayList()));
					break;
				case 17://VIN码诊断车辆信息
					adapter.addAdapter(new MultiSysVinAdapter(mContext,
							reportInfo.getMultiSysVinInfo()));
					adapter.addAdapter(new VinDiagReportAdapter(mContext,
							reportInfo.getVinDiagCarInfo()));
					break;
				default:
					
					break;
			}
			// Runs only for the last entry in the list, so the log page is added once.
			if( AppUtils.isDiagLogEnabled(mContext) && i == reportList.size() - 1 ){
				// The log file is read as GBK text, and a log page with a separator is added only
				// when the file has content.
				String msg = FileUtil.readText(MasApiConstants.LOG_FILE_PATH, "GBK");
				if(!TextUtils.isEmpty(msg)){
					adapter.addAdapter(new ReportLineAdapter(mContext, flag));
					List<String> strList = new ArrayList<>(1);
					strList.add(msg);
					adapter.addAdapter(new PageBuilder(mContext, getResources().getString(
							R.string.chery_diag_report_detaile_title_system_diag_log), strList));
				}
			}
			// In compare mode each entry adds a sensing section until the compare block has been
			// added; entries after that add none.
			if(AppUtils.isCompareReportMode(mContext)&&bCompartActive==false){
				adapter.addAdapter(new SensingAdapter(mContext,tDiagnoseReport.getStrSensing()));
			}
			// Photos are attached per entry, after that entry's section and log page.
			photoPaths = tDiagnoseReport.getPhotosList();
			if(photoPaths != null && photoPaths.size()>0){
				adapter.addAdapter(new PhotoListAdapter(mContext, photoPaths));
			}
			preType = tDiagnoseReport.getType();
		}

		// For a remote report the result panel in the activity layout is shown, and its send
		// button needs a login and a network. It stores the technician advice in the session,
		// refreshes the report info and uploads; if uploadCurrentReport returns false, the user
		// sees a failure toast and the flow returns to step 1.
		if (remoteReport) {
			resetRightTitleMenuVisible(false);
			resultLayout = (RelativeLayout) getActivity().findViewById(
					R.id.view_report_result);
			resultLayout.setVisibility(View.VISIBLE);
			techAdviseEdit = (EditText) getActivity().findViewById(R.id.edit_tech_advise);
			sendButton = (Button) getActivity().findViewById(com.renvenix.bluetooth.R.id.btn_send);
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!LoginTools.checkLogin(mContext, 1)) {
						return;
					}
					if (!DeviceUtils2.isNetworkAvailable(mContext)) {
						ToastUtils.showToast(mContext, R.string.common_network_unavailable);
						return;
					}
					try {
						NetworkUtils.hideKeyboard(getActivity());
					} catch (Exception e){
						Log.i("XEE", "hidekeyboard error:"+e.toString());
						e.printStackTrace();
					}
					DialogUtils.showLoading(mContext, mContext.getString(R.string.please_wait));

					DiagnoseSession.getInstance().setRemoteTechAdvise(techAdviseEdit.getText().toString());
					DiagnoseSession.getInstance().updateReportInfo();
					boolean retVal = DiagnoseSession.getInstance().uploadCurrentReport();
					if (!retVal) {
						ToastUtils.showWithGravity(mContext, R.string.report_send_report_fail,
								Gravity.CENTER);
						getCallback().onStepChanged(1);
					}
				}
			});
		}

		// Five bottom buttons; their order must stay in step with the cases in
		// rightBottomClickEvent.
		resetBottomRightMenuByFragment(bottomLayout, bottomClickListener,
				new int[]{R.string.btn_del, R.string.btn_share, R.string.print_save_txt,
				R.string.public_qr_code_share,R.string.upload_report});

		// QR sharing exists only on product type "1002" and is disabled there until a printer
		// setting has been saved; on every other product the button is hidden.
		if (DeviceUtils2.getProductType().equals("1002")) {
			if( StringUtils.isEmpty(savedSetting) ){
				resetBottomRightEnableByText(mContext, bottomLayout, mContext.getResources().getString(R.string.public_qr_code_share), false);
			}
		} else {
			resetBottomRightVisibilityByText(bottomLayout,
					mContext.getResources().getString(R.string.public_qr_code_share), false);
		}

		if(GDApplication.isShareByEmail()){
			resetBottomRightViewTextByStrId(bottomLayout,getString(R.string.btn_share),getString(R.string.button_share_by_email));
		}
		
		// Print and share start disabled and are enabled only after a PDF exists, by the save
		// broadcast or by saveReportFile; delete is hidden, and the upload button is shown only
		// for type 14.
		resetRightEnable(PRINT_BUTTON, false);
		resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_del), false);
		resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
		if(flag == 14){
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.upload_report), true);
		} else {
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.upload_report), false);
		}

		if(isBottomMenuHidden()){
			bottomLayout.setVisibility(View.GONE);
		}

		applyReportBackground();
		// A TPMS gun session entered as "TPMSGUN_DIAG" also keeps home and exit disabled and hides
		// the print and IMMEDIATE_IM buttons.
		if(GDApplication.isTpmsGun()){
			if( DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG") ) {
				resetRightEnable(HOME_BUTTON, false);
				resetRightEnable(EXIT_BUTTON, false);
				resetRightVisible(PRINT_BUTTON, false);
                resetRightVisible(IMMEDIATE_IM,false);


			}
		}
	}

	/**
	 * Enables the print button except in AUTOCODE or "RemoteDiag" sessions, where its state is
	 * left unchanged.
	 */
	private void updatePrintEnabled() {
		if(DiagnoseSession.getInstance().isEntryType(DiagnoseSession.AUTOCODE)
				|| DiagnoseSession.getInstance().isEntryType("RemoteDiag")) {
		} else {
			resetRightEnable(PRINT_BUTTON, true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getActivity()
				.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		preferences = PreferenceHelper.getInstance(mContext);
        reportTextHelper = new ReportDataHelper(mContext);
		registerResultReceiver();
		
		// Only remote reports take the uploaded URL back from the host through onText.
		if (null != fragmentCallback && remoteReport) {
			fragmentCallback.setTextCallback(this);
		}

        DiagReportUtils.loadReportInfo(mContext).subscribe(new Observer<DiagnoseReport>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(DiagnoseReport diagnoseReport) {
                Log.e("msp", "report" + diagnoseReport.toString());
                // These fields are copied before initReportDisplay, which reads all of them.
                reportInfo = diagnoseReport;
                reportMode = reportInfo.getType();
                pdfPath = reportInfo.getPdfFileName();
                remoteReport = reportInfo.isRemoteReport();
                webRemote = reportInfo.isWebRemote();
                showTranslationText = reportInfo.isShowTranslationText();
                Logger.info("tracker", "ReportShowFragment isShowTranslationText:" + showTranslationText);
                initReportDisplay();
                // In a reduced window every scalable section is scaled after 500 ms by percent ×
                // 1.2 / 100; at 50 percent that gives 0.6. The same formula is used in
                // onMultiWindowChange.
                if (getWindowPercent() < 100) {
                    mContentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                for (int i = 0; i < adapter.getAdaptersCount(); i++) {
                                    DelegateAdapter.Adapter item = adapter.findAdapterByIndex(i);
                                    if (item instanceof ScalableAdapterItem) {
                                        ((ScalableAdapterItem) item).setScale(getWindowPercent() == 100 ? 1 : getWindowPercent() * 1.2f / 100);
                                    }
                                }
                            }
                        }
                    }, 500);
                }
                // Auto-upload devices upload first and save the PDF only in the callback, with
                // isPrint false, so saveReportFile does not start the uploads a second time.
                if (GDApplication.isAutoUploadReport() || AppUtils.isAutoUploadDevice(mContext)) {
                    DialogUtils.setBusy(mContext, false);
                    saveReportInternal(new ResultCallback() {
                        @Override
                        public void onResult(int i, Object o) {
                            Logger.info("tracker", "report url:" + o);
                            if (!isAdded()) {
                                return;
                            }
                            DialogUtils.dismissLoading(mContext);
                            saveReportWithStorageCheck(false);
                        }
                    });
                } else if ((AppUtils.isAutoSaveDevice(mContext) || (AppUtils.isRedReportDevice(mContext))
                        || GDApplication.isAutoSaveReport())) {
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), false);
                    saveReportWithStorageCheck(true);
                    if (AppUtils.isRedReportDevice(mContext)
                            && reportInfo.getType() == 1) {
						//没有诊断结果的时候 不允许上传服务器
						if(reportInfo.getSystemStateBeanList()==null){
							return;
						}
                        String json = buildReportJson();
                        Log.i("checker","red reoprt="+json);
                        if( DeviceUtils2.isNetworkAvailable(mContext) ){
                            ExecutorHelper.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ReportAction tReportAction = new ReportAction(mContext);
                                    try {
                                        // Runs on an ExecutorHelper thread, so the network call
                                        // stays off the main thread.
                                        String res = tReportAction.queryReportStatus(json);
                                        if (!res.equalsIgnoreCase("201")) {
                                            //保存获取到的json报文
                                            saveReportTempCopy(json);
                                        }
                                    } catch (RequestException | IOException e) {
                                        e.printStackTrace();
                                        saveReportTempCopy(json);
                                    }
                                }
                            });
                        } else {
                            //保存获取到的json报文
                            saveReportTempCopy(json);
                        }
                    }
                }
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}

			@Override
			public void onComplete() {

			}
		});


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof DiagnoseActivity) {
			try {
				fragmentCallback = (DiagnoseViewCallback) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement "
						+ "FragmentCallback.OnMenuOnClickListener");
			}
		}
		// Any non-empty value stored under "report_image_upload" turns off the photo upload that
		// normally runs before a cloud report is sent.
		String savedUrls = NetworkUtils.getString(activity,
				"report_image_upload", "");
		if (!TextUtils.isEmpty(savedUrls)) {
			imageUploadEnabled = false;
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		File tmpFile = new File(pdfPath);
		if ( tmpFile.exists() ) {
			updatePrintEnabled();
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_reportshow,
				container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		HomeKeyHelper.setHomeKeyEnabled(mContext, true);
		DiagnoseConstants.FAULTCODE_REFRESH = true;
		DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
		try {
			getActivity().unregisterReceiver(resultReceiver);
		} catch (Exception ex) {
			ex.toString();
		}
		super.onDestroyView();

		if (fragmentCallback != null) {
			fragmentCallback.setTextCallback(null);
			fragmentCallback.setMessageCallback(null);
		}
		if (remoteReport) {
			MainActivity.setLeftMenuEnabled(false);
			DiagnoseSession.getInstance().finishRemoteSession();
		}

		if (webRemote) {
			DiagnoseConstants.DIAG_ODO_DATA = "0";
		}

	}

	@Override
	public void onFailure(int id, int code, Object msg) {
		switch (id) {
		case 20013:
			handler.obtainMessage(0).sendToTarget();
			DialogUtils.dismissLoading(mContext);
			ToastUtils.showToast(getActivity(), R.string.print_error_fail);
			break;
		default:
			super.onFailure(id, code, msg);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			resetRemoteState();
			if (remoteReport) {
				if (chatSent) {
					getCallback().onStepChanged(1);
				} else {
					new ConfirmDialog() {
						@Override
						public void onConfirm() {
							try {
								ReportShowFragment.this.getCallback().onStepChanged(1);
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel() {
						}
					}.show(getActivity(), com.launch.core.R.string.dialog_remotediag_handler_title,
							R.string.report_exit_without_upload, false);
				}
				return true;
			}
		}
		return false;
	}

    @Override
    public void onMultiWindowChange(int percent, int mode) {
        super.onMultiWindowChange(percent, mode);
		if(adapter!=null){
			for(int i=0;i<adapter.getAdaptersCount();i++){
				DelegateAdapter.Adapter item = adapter.findAdapterByIndex(i);
				if(item instanceof ScalableAdapterItem){
					((ScalableAdapterItem)item).setScale(percent==100?1:percent*1.2f/100);
				}
			}
		}
	}

	@Override
	public void onPrintClick() {

		if (pdfPath != null && new File(pdfPath).exists()) {
			DialogUtils.showLoadingRes(mContext, R.string.printing_progress);
			request(20013, false);
		} else {
			ToastUtils.showToast(mContext, R.string.report_file_unexists);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if( GDApplication.isConditionMode() ){
			setTopLeftMenuVisibility(false);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		if(!isAdded()){
			return;
		}
		switch (id) {
		case 20013:
			handler.obtainMessage(0).sendToTarget();
			DialogUtils.dismissLoading(mContext);
			if( !PrintUtil.isSystemPrinterDefault(mContext) ){
				BitmapUtil.showPrintResult(getActivity(), (Integer) obj);
			}
			if ((Integer) obj == 4095) {
				if(PreferenceHelper.getInstance(mContext).getBoolean(
						Constants.SHOW_PRINTER_SETTINGS_KEY, false)){
					PrintFailureDialog printFailureDialog = new PrintFailureDialog(mContext);
					printFailureDialog.show();
				}else{
					ToastUtils.showLongToast(mContext,com.launch.core.R.string.print_connect_printer);
				}

			}
			break;
		default:
			super.onSuccess(id, obj);
		}
	}

	/**
	 * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other
	 * apps do not reach it.
	 */
	private void registerResultReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.renvenix.report.action_result");
		iFilter.addAction("com.renvenix.cloudreport.action.result");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(resultReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(resultReceiver, iFilter);
		}
	}

	/**
	 * Clears the remote URL from the field and the preferences and marks the report as unsaved; it
	 * runs before each upload and on every back press.
	 */
	private void resetRemoteState() {
		remoteReportUrl = "";
		reportId = -1;
		preferences.putString("remote_report_url", "");
	}
	
	/**
	 * Stores the uploaded URL in the field, the preferences and the report, saves the report
	 * record again to get its id, and links the URL to the PDF only when the PDF file already
	 * exists. It returns early once the fragment has been detached.
	 */
	public void onRemoteReportUploaded(String remoteReportUrl) {
		if (!isAdded()) {
			return;
		}
		
		this.remoteReportUrl = remoteReportUrl;
		preferences.putString("remote_report_url", remoteReportUrl);
		if (reportInfo != null) {
			reportInfo.setStrRemoteReportURL(this.remoteReportUrl);
		}
		reportId = ReportFactory.saveReport(mContext,reportInfo);
		if( reportId != -1 ){
			reportInfo.setId(reportId);
		}
        if( new File(reportInfo.getPdfFileName()).exists() ){
            FeatureUtils.bindRemoteUrl(reportInfo.getPdfFileName(),this.remoteReportUrl);
        }
		Logger.info("msp",reportId+"    getUploadReportUrl->reportInfo:"+reportInfo.toString());
	}

	/**
	 * If the PDF already exists, only print, share and a success toast are handled. Otherwise the
	 * save button is disabled, a progress dialog is shown and the service is started. isPrint true
	 * also runs saveReportInternal, so uploads go with the first save only.
	 */
	private void saveReportFile(String pdfPath, boolean isPrint) {
		if (new File(pdfPath).exists()) {
			updatePrintEnabled();
			ToastUtils.showToast(mContext,
					R.string.diagnose_report_saved_success);
			resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
		} else {
			resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), false);
			DialogUtils.showProgress(mContext,
					getString(R.string.save_pdf_report), true);
			startPdfSaveService(pdfPath);
			if(isPrint){
				saveReportInternal(null);
			}
		}
	}

	@Override
	public void rightBottomClickEvent(int position, View customView) {
		super.rightBottomClickEvent(position, customView);

		if (AppUtils.isRapidClick(1000, 13331)) {
			return;
		}
		switch (position) {
		case 0:
			// 删除本地报告
			new ConfirmDialog() {
				@Override
				public void onConfirm() {
					FileUtil.deleteFile(pdfPath);
					ReportShowFragment.this.getFragmentManager().popBackStack();
					Intent tIntent = new Intent("clos_report_show");
					ReportShowFragment.this.getActivity().sendBroadcast(tIntent);
				}

				@Override
				public void onCancel() {
				}
			}.show(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
			break;
		case 1:
			// Sharing by email needs a network connection and a logged-in user; without either the
			// click does nothing beyond the network toast.
			if (GDApplication.isShareByEmail()){
				//需要网络
				if (!NetworkUtils.isNetworkConnected(mContext)) {
					ToastUtils.showLongToast(getActivity(), R.string.network);
					return;
				}
				//需要用户登录
				if (!LoginTools.isLoggedIn(mContext)) {
					return;
				}
			}
			shareReport(pdfPath);
			break;
		case 2:
			onSaveClick();
			break;
		case 3:
			PrinterSelector printerSelector = PrinterSelector.getInstance();
			printerSelector.show(savedSetting, getActivity());
			break;
		case 4:
			// A successful upload disables the upload button so the report cannot be sent twice;
			// on an error it stays enabled for a retry.
			ReportHelper reportHelper = new ReportHelper();
			reportHelper.uploadObfcmReport(reportInfo, mContext, this, new QueryCallback() {
				@Override
				public void onSuccess(Bundle bundle) {
					resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.upload_report), false);
				}

				@Override
				public void onError(int errorCode) {

				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void speechSaveReport() {
		saveReportWithStorageCheck(true);
	}

	/**
	 * 报告保存成功后才允许语音分享
	 */
	private boolean speechShareEnabled = false;

	@Override
	public boolean speechShareReport() {
		if( speechShareEnabled ){
			rightBottomClickEvent(1,null);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Writes the JSON to TEMP/<timestamp>.txt under the root path; the timestamp is the
	 * DISPLAY_PATTERN time with dashes, colons and spaces removed, and an existing file of the
	 * same name is deleted first.
	 */
	private void saveReportTempCopy(String reportUrl) {
		String msgUrls = PathUtils.getRootPath()
				+ "TEMP"
				+ File.separator
				+ DateUtils.format(DateUtils.format(DateUtils.DISPLAY_PATTERN)
				.replace("-", "").replace(":", "").replace(" ", "")
				.trim()) + ".txt";
		File tempText = new File(msgUrls);
		if (tempText.exists())
			tempText.delete();
		FileUtil.writeFile(reportUrl, msgUrls);
	}

	
	/**
	 * 判断存储空间是否足够
	 */
	private void saveReportWithStorageCheck(boolean isPrint) {
		// The save goes ahead only when FileUtil.getFreeSpace() exceeds 50; otherwise the save
		// button is re-enabled so the user can try again after freeing space.
		if (FileUtil.getFreeSpace() > 50) {
			saveReportFile(pdfPath, isPrint);
		} else {
			resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
			ToastUtils.showToast(mContext,
					R.string.txt_less_storage_space);
		}
	}

	/**
	 * Called at the end of initReportDisplay, so a custom theme background replaces the list
	 * background chosen earlier.
	 */
	private void applyReportBackground() {
		if(ThemeUtils.hasCustomBackground()){
			recyclerView.setBackground(ThemeUtils.getBackground(mContext));
		}
	}

	/**
	 * An empty path stops with a toast. In email mode the PDF is uploaded through
	 * ShareReportAction for the current user; otherwise ShareActivity opens with the pdfPath field
	 * and, when there is one, the remote URL.
	 */
	public void shareReport(String pdfPath) {
		if (TextUtils.isEmpty(pdfPath)) {
			ToastUtils.showToast(mContext, R.string.toast_need_one_report);
			return;
		}

		if( GDApplication.isShareByEmail() ){
			String userId = AppUtils.getUserId(mContext);
			DialogUtils.showDefaultLoading(mContext);
			ShareReportAction action = new ShareReportAction(mContext);
			action.uploadReportToPartner(userId, pdfPath, new QueryCallback() {
				@Override
				public void onSuccess(Bundle mBundle) {
					if(!isAdded()){
						return;
					}
					DialogUtils.dismissLoading(mContext);
					ToastUtils.showToast(mContext,
							R.string.tbox_upload_success);
				}

				@Override
				public void onError(int code) {
					if(!isAdded()){
						return;
					}
					DialogUtils.dismissLoading(mContext);
					ToastUtils.showToast(mContext,
							R.string.tbox_upload_fail);
				}
			});
		}else{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("FilePath", this.pdfPath);
			if (!TextUtils.isEmpty(remoteReportUrl)){
				bundle.putString("remoteReportURL", remoteReportUrl);
			}
			intent.putExtras(bundle);
			intent.setClass(getActivity(), ShareActivity.class);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Sets adasUploading and refreshes the session report info. The session service's report type
	 * is set to "AD" (and the condition type to 1 in condition mode), with adas_local 1, while the
	 * cloud data is built, then the type is restored and the condition type set to 0 before the
	 * upload. A reply with "report_url" goes to onRemoteReportUploaded and callback(0, url);
	 * anything else clears the flag and returns -1.
	 */
	private void sendAdasReport(final ArrayList<String> uploadFileURLs, final ResultCallback callback) {
		adasUploading = true;
		DiagnoseSession.getInstance().updateReportInfo();
		// 保存原来的report type 值
		String keyTemp = DiagnoseSession.getInstance().getOrCreateDiagService().getReport_type();
		DiagnoseSession.getInstance().getOrCreateDiagService().setReport_type("AD");
		if (GDApplication.isConditionMode()) {
			DiagnoseSession.getInstance().getOrCreateDiagService().setCondition_type(1);
		}
		DiagnoseSession.getInstance().getOrCreateDiagService().setAdas_local(1);
		AdasResultInfo adasResultInfo = reportInfo.getAdasResultInfo();
		ArrayList<CloudData> arrayList = DataStreamManager.getInstance(getActivity())
				.buildAdasCloudData(DiagnoseSession.getInstance().getOrCreateDiagService(),
						adasResultInfo, uploadFileURLs);
		DiagnoseSession.getInstance().getOrCreateDiagService().setReport_type(keyTemp);
		DiagnoseSession.getInstance().getOrCreateDiagService().setCondition_type(0);
		AdasReportUploader reporter = new AdasReportUploader(GDApplication.getAppContext());
		reporter.uploadReportList(arrayList, new QueryCallback() {
			@Override
			public void onSuccess(Bundle mBundle) {
				if(!isAdded()){
					return;
				}
				if (mBundle != null && mBundle.containsKey("report_url")) {
					 String reportUrl = mBundle.getString("report_url");
					 onRemoteReportUploaded(reportUrl);
					if (callback != null)
						callback.onResult(0, reportUrl);
				} else {
					adasUploading = false;
					if (callback != null) {
						callback.onResult(-1, "");
					}
				}
			}

			@Override
			public void onError(int code) {
				adasUploading = false;
				if (callback != null) {
					callback.onResult(-1, "");
				}
			}
		});

	}

	/**
	 * Does nothing, not even the callback, while an ADAS upload is running. With no diag service
	 * or no network the callback gets -1 (plus a toast for the network case). With ADAS data,
	 * photos are uploaded first when allowed and their URLs go to sendAdasReport. Without ADAS
	 * data the callback is never called.
	 */
	private void uploadAdasReport(final ResultCallback callback) {
		if (adasUploading) {
			return;
		}
		resetRemoteState();
		if (DiagnoseSession.getInstance().getOrCreateDiagService() == null) {
			if (callback != null) {
				callback.onResult(-1, "");
			}
			return;
		}

		if (!NetworkUtils.isNetworkConnected(mContext)) {
			ToastUtils.showToast(mContext, R.string.report_show_upload_fail_network_err);
			if (callback != null) {
				callback.onResult(-1, "");
			}
		} else if (reportInfo.getAdasResultInfo() != null) {
			if (photoPaths != null && photoPaths.size() > 0 && imageUploadEnabled) {
				final ImageUploader uploader = new ImageUploader(mContext);
				uploader.uploadImages(photoPaths,
						new ResultCallback() {
							@Override
							public void onResult(int subId, Object object) {
								Logger.info("tracker","---所有图片上传完成-");
								ArrayList<String> uploadFileURLs = (ArrayList<String>) object;
								sendAdasReport(uploadFileURLs, callback);
							}
						});
			} else {
				sendAdasReport(null, callback);
			}
		}
	}

    /**
     * Wraps the data stream list in a single system status bean and sends it in data stream mode;
     * a null or empty list sends nothing, and the callback is never called.
     */
    private void uploadDataStreamReport(ArrayList<BasicDataStreamBean> dataStreams, final ResultCallback callback) {
        ArrayList<BasicSystemStatusBean> systemStatusList = new ArrayList<>();
        if(dataStreams!=null&&dataStreams.size()>0){
            BasicSystemStatusBean tmp = new BasicSystemStatusBean();
            tmp.setDataStreamInfoList(dataStreams);
            systemStatusList.add(tmp);
            uploadSystemStatus(systemStatusList,dataStreamMode,callback);
        }
    }

	/**
	 * Resets the session report info and fills it from the stored customer, fee, remark, report
	 * text and repair type. Local, unmerged reports then start one upload by mode: ADAS for 7
	 * unless disabled, system status for 1 unless already sent, and data stream for 2 when
	 * enabled. If no upload started, the callback gets 0 at once; non-remote types 0, 1 and 2 are
	 * also handed to ReportUploadScheduler.
	 */
	private void saveReportInternal(final ResultCallback callback) {
		DiagnoseSession.getInstance().resetReportInfo();
		DiagnoseSession.getInstance().setReportCustomer(preferences.get("report_customer_name"));
		DiagnoseSession.getInstance().setServiceFee(preferences.get("report_diag_service_fee"));
		DiagnoseSession.getInstance().setReportText(reportTextHelper.getReportText());
		DiagnoseSession.getInstance().setReportRepairType(reportInfo.getStrRepairType());
		DiagnoseSession.getInstance().setReportRemark(preferences.get("car_remark"));
		boolean wait = false;
		if (!webRemote && !reportInfo.isMergerReport()) {

			if (reportMode == 7) {
				if (!GDApplication.isAdasUploadDisabled()) {
					uploadAdasReport(callback);
					wait = true;
				}
			} else if (reportMode == 1) {
				if (!systemStatusUploaded) {
					uploadSystemStatus(reportInfo.getSystemStateBeanList(),systemStatusMode, callback);
					wait = true;
				}
			}
		}
        if(AppUtils.isDataStreamUploadEnabled()&&(!webRemote) && !reportInfo.isMergerReport() && reportMode == 2 && reportInfo.getDataStreamModel()!=null&&!dataStreamUploaded){
            uploadDataStreamReport(reportInfo.getDataStreamModel().getDataStreamList(),callback);
            wait = true;
        }
		if (!wait && callback != null) {
			callback.onResult(0, "");
		}

		if (!remoteReport && !webRemote) {
			switch (reportMode){
				case 0:
				case 1:
				case 2:
					ReportUploadScheduler.scheduleReportUpload(mContext, reportInfo);
					break;
			}
		}
	}

	/**
	 * The offline check is silent in quiet, silent and offline upload modes, and in those modes
	 * the callback is not called. The upload goes ahead only when reportInfo has a system state
	 * list, even for data stream mode; photos are uploaded first when allowed.
	 */
	private void uploadSystemStatus(ArrayList<BasicSystemStatusBean> systemStateBeanList,final int mode, final ResultCallback callback) {
		resetRemoteState();
		if (DiagnoseSession.getInstance().getOrCreateDiagService() == null) {
			if (callback != null) {
				callback.onResult(-1, "");
			}
			return;
		}
		
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			if (!AppUtils.isQuietUploadMode(mContext) &&
                    !AppUtils.isSilentUploadMode(mContext)&&!AppUtils.isOfflineUploadMode(mContext)) {
				ToastUtils.showToast(mContext, R.string.report_show_upload_fail_network_err);
				if (callback != null) {
					callback.onResult(-1, "");
				}
			}
		} else if(reportInfo.getSystemStateBeanList() != null) {
            if (photoPaths != null && photoPaths.size() > 0 && imageUploadEnabled) {
                final ImageUploader uploader = new ImageUploader(mContext);
                uploader.uploadImages(photoPaths,
                        new ResultCallback() {
                            @Override
                            public void onResult(int subId, Object object) {
                                Logger.info("tracker", "---所有图片上传完成-");
                                ArrayList<String> uploadFileURLs = (ArrayList<String>) object;
                                sendSystemStatusAfterUpload(systemStateBeanList, mode, uploadFileURLs,
                                        callback);
                            }
                        });
            } else {
                sendSystemStatusAfterUpload(systemStateBeanList, mode, null, callback);
            }
        }
	}

    /**
     * The mode's uploaded flag is set before sending and cleared again on failure, so a failed
     * upload can be retried. The session service's report type is "X2" while the cloud data is
     * built. Each system gets its ID and UUID from the first system in getArSysData with the same
     * name. A result of 0 carries a Bundle with "report_url".
     */
    private void sendSystemStatusAfterUpload(final ArrayList<BasicSystemStatusBean> systemStateBeanList, final int mode, final ArrayList<String> uploadFileURLs, final ResultCallback callback) {
        if(mode == systemStatusMode){
            systemStatusUploaded = true;
        }else if(mode == dataStreamMode){
            dataStreamUploaded = true;
        }
        DiagnoseSession.getInstance().updateReportInfo();
        // 保存原来的report type 值
        String keyTemp = DiagnoseSession.getInstance().getOrCreateDiagService().getReport_type();
        DiagnoseSession.getInstance().getOrCreateDiagService().setReport_type("X2");
        if (GDApplication.isConditionMode()) {
            DiagnoseSession.getInstance().getOrCreateDiagService().setCondition_type(1);
        }
        // 按系统名称补全系统ID和UUID
        ArrayList<BasicSystemStatusBean> beanList = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        if (beanList != null && beanList.size() > 0 && systemStateBeanList !=null && systemStateBeanList.size() > 0) {
            for (BasicSystemStatusBean currentBean : systemStateBeanList) {
                for (BasicSystemStatusBean bean : beanList) {
                    if (currentBean.getSystemName().equals(
                            bean.getSystemName())) {
                        currentBean.setSystemID(bean
                                .getSystemID());
                        currentBean
                                .setSystemUUID(bean
                                        .getSystemUUID());
                        break;
                    }
                }
            }
        }
        ArrayList<CloudData> arrayList = DataStreamManager.getInstance(getActivity())
                .buildSystemCloudData(DiagnoseSession.getInstance().getOrCreateDiagService(),
                        systemStateBeanList, uploadFileURLs);
        DiagnoseSession.getInstance().getOrCreateDiagService().setReport_type(keyTemp);
        DiagnoseSession.getInstance().getOrCreateDiagService().setCondition_type(0);
        CloudReportUploader reporter = new CloudReportUploader(GDApplication.getAppContext());
        reporter.upload(arrayList, new ResultCallback() {
            @Override
            public void onResult(int i, Object object) {
                if ( 0 == i ) {
                    Bundle bundle = (Bundle) object;
                    String reportUrl = bundle.getString("report_url");
                    onRemoteReportUploaded(reportUrl);
                    if (callback != null) {
                        callback.onResult(0, reportUrl);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-1, "");
                    }
                    if(mode == systemStatusMode){
                        systemStatusUploaded = false;
                    }else if(mode == dataStreamMode){
                        dataStreamUploaded = false;
                    }
                }
            }
        });
    }
}
