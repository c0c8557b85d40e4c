/*
 * Drives a dialog that lists ECUs offered for reflashing, downloads and prepares their software,
 * passes the prepared paths to the diagnostic side and builds the flash report. updateTasks or
 * updateHistoryTasks fill the list. The operation button leads, through an optional history query,
 * to queryDownloadAddress, whose replies (onQueryFinished ids 102 and 103) queue download
 * packages. Online, each downloaded package is decrypted and verified by CheckTask and unpacked by
 * ZipTask on a worker pool that reports back through messageHandler. When taskCount drops to zero,
 * startFlashDownload sends an "82" frame, and setFlashProgress, the onFlashEnded methods and
 * buildReport carry the flow to the report.
 */
package app.chery.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.iwall.cybersdk.CyberSDK;
import com.iwall.cybersdk.alg.HashAlgorithm;
import com.iwall.cybersdk.alg.KeyAlgorithm;

import app.api.SerializableBean;
import app.chery.report.AppLogger;
import app.chery.report.ConfigManager;
import app.chery.report.DetailItem;
import app.chery.report.DownloadListBean;
import app.chery.report.DownloadPackage;
import app.chery.report.EcuItem;
import app.chery.report.EcuListBean;
import app.chery.report.EcuSelectBean;
import app.chery.report.FileUtils;
import app.chery.report.FlashProcessHolder;
import app.chery.report.InitialDownloadItem;
import app.chery.report.InitialDownloadResponse;
import app.chery.report.KeyResponse;
import app.chery.report.ServerConfig;
import app.chery.report.SoftDetailItem;
import app.chery.report.SupportInfoResponse;
import app.chery.report.SoftwareHistory;
import app.chery.report.SoftwareVersionInfo;
import app.diagnose.session.DiagnoseSession;
import app.oem.report.VdsReportApi;
import app.download2.DownloadListener2;
import app.download2.DownloadManager2;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.OptionPopup;
import app.ui.listener.DiagnoseViewCallback;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util.FileUtil;
import app.util2.file.ZipCallback;
import app.core.common.prefs.PreferenceHelper;
import app.core.vehicle.info.VehicleInfo2;
import crypto.util.AesCipher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProgressListener (onQueryFinished, onStatusChanged, onProgressUpdate) and is handed
 * to ecuQueryClient through setFlashManager. It is also the adapter's item listener
 * (onAllCheckedChanged, onHistoryClick). Most state lives in public fields that the button
 * handlers, query callbacks, download listeners and worker tasks all read and write.
 */
public class EcuUpdateDialog extends BaseDialog implements ProgressListener, EcuListAdapter.EcuItemListener {

	public static final String TAG = "" + EcuUpdateDialog.class.getSimpleName();

	public Context appContext;
	public ListView ecuListView;
	public TextView titleText;
	public EcuListAdapter adapter;
	public Button operationButton, skipButton;
	public CheckBox allCheckBox;
	public View historyTitleLayout;
	public View anchorView;
	public OptionPopup historyPopup;
	/**
	 * Receives the setHistoryQuery, setBatchKey and setVersionInfo calls of a run; the replies are
	 * told apart by query id in onQueryFinished.
	 */
	public FlashUpgradeTask ecuQueryClient;

	/**
	 * Set to 1 when a download run is confirmed, and back to 0 by updateTasks, updateHistoryTasks
	 * and onFlashEndedWithVersions. The operation button refuses to start while it is not 0, and
	 * the skip button treats 1 as a run in progress.
	 */
	public int flashState;
	/**
	 * VIN sent with the history query and the ECU version query.
	 */
	public String vinCode;
	/**
	 * Set by onDownloadFinished when offline mode found nothing to flash; it turns the skip button
	 * into a retry and routes the operation button to the report. It is cleared when a new run
	 * starts or a flash frame is sent.
	 */
	public boolean retryDownload;
	/**
	 * Text from FileUtils.buildEcuInfo over the adapter items. A non-empty value means report data
	 * exists, so the buttons go straight to buildReport, and the receiver uses it to build the
	 * upload zip path.
	 */
	public String flashInfoText;
	/**
	 * PDF path chosen by buildReport; the receiver passes it to the upload only for server types 1
	 * and 3.
	 */
	public String reportFilePath;
	/**
	 * Set when a flash ends with no retry pending; both buttons then lead to the report, and
	 * onHistoryClick is ignored.
	 */
	public boolean rebrushPending;
	/**
	 * Set by the skip button in the rebrush state. It tells the receiver to leave the plain PDF
	 * result without closing the dialog and to finish on the final PDF result instead.
	 */
	public boolean reportDone;

	/**
	 * Counts the expected query replies of a run. queryDownloadAddress leaves it at 0 when both
	 * the task-code query and the ECU query go out, and sets it to 1 when one is skipped. A reply
	 * or network error that finds 1 is the last and starts or ends the downloads; otherwise it
	 * only sets 1. Example: both queries sent, the first reply moves 0 to 1, and the second sees 1
	 * and calls executeAll.
	 */
	public int netErrorFlag;
	/**
	 * Packages still between download and unpack. The 102 and 103 replies add one per queued
	 * package. A package subtracts one when its download fails, when its check fails, or when its
	 * unpack ends, and the step that reaches zero calls startFlashDownload. Example: two whole
	 * packages plus one differential ECU group give 3.
	 */
	public int taskCount;
	public DiagnoseViewCallback communicator;
	/**
	 * Three-thread pool for CheckTask and ZipTask. onStop shuts it down, so the code that submits
	 * to it builds a new pool when it finds it shut down.
	 */
	public ThreadPoolExecutor downloadExecutor;

	/**
	 * Server task entries collected by updateTasks and updateHistoryTasks; queryDownloadAddress
	 * builds the "|"-joined task-code query from them.
	 */
	public List<DetailItem> softVersionList;
	/**
	 * ECUs with no server task; queryDownloadAddress sends them as an ECU-name query.
	 */
	public List<EcuSelectBean> ecuSelectList;
	/**
	 * Task code to entry; the 102 reply uses it to find the ECU, index and package kind of each
	 * returned file.
	 */
	public Map<String,DetailItem> softVersionByCode;
	/**
	 * Device file info of the ECU-name entries, keyed by ECU name; the 103 reply builds one URL
	 * per file from it.
	 */
	public Map<String, List<BasicECUFlashShowBean.ECUFlshFileInfo>> ecuFileInfoMap;
	/**
	 * Local file names queued per ECU, kept so the onFlashEnded methods can delete the temp copies
	 * for ECUs that ended in state 14.
	 */
	public Map<String, List<String>> ecuFileNamesMap;
	/**
	 * ECU name to its list item. Download listeners skip names that are missing here, but
	 * queryDownloadAddress dereferences the lookup directly, so each entry of softVersionList and
	 * ecuSelectList needs its ECU here.
	 */
	public Map<String,EcuItem> ecuItemMap;
	/**
	 * Item whose history button was tapped last; anchorView holds that button for the popup.
	 */
	public EcuItem selectedEcu;
	// index of the ECU currently being flashed
	public int currentFlashIndex = -1;
	/**
	 * Passed to FileUtils.buildZipPath when the receiver uploads the result; set from outside
	 * through setRemoteInfo.
	 */
	public String remoteInfo;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the dialog. Worker tasks post here to update items and the adapter. What 4 comes
	 * from CheckTask; what 7 comes from ZipTask and its progress callback.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// These ids are accepted but do nothing beyond the base handler.
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					break;
				// CheckTask result; obj is the item it checked.
				case 4:
					EcuItem ecuItem = (EcuItem) msg.obj;
					// State 5 is what CheckTask sets when a package could not be verified. The
					// package leaves the pipeline here, and if it was the last one, the ECUs that
					// are ready are sent.
					if (ecuItem.getState() == 5) {
						adapter.notifyDataSetChanged();
						if (taskCount > 0) {
							taskCount--;
						}
						if (taskCount == 0) {
							startFlashDownload();
						}
					} else {
						// A verified package (state 6) moves to state 7 with its bar reset and is
						// unpacked on the pool, using the zip name and folder stored by
						// onDownloadFinished.
						ecuItem.setState(7);
						ecuItem.setUpdatePercent(0);
						adapter.notifyDataSetChanged();
						// onStop may have shut the pool down, and a shut-down executor rejects new
						// tasks, so a fresh pool is created first.
						if (downloadExecutor.isShutdown()) {
							downloadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
						}
						downloadExecutor.submit(new ZipTask(ecuItem.getFlashFileZipName(), ecuItem.getFlashFileZipPath(), ecuItem));
					}
					break;
				// ZipTask traffic: arg1 0 is a progress redraw, and arg1 1 marks an unpack as
				// finished whatever its outcome, which takes the package out of taskCount.
				case 7:
					adapter.notifyDataSetChanged();
					if (msg.arg1 == 1) {
						if (taskCount > 0) {
							taskCount--;
						}
						if (taskCount == 0) {
							startFlashDownload();
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the report result broadcast. The plain PDF type uploads the flash result when
	 * flashInfoText exists and, outside the rebrush path, closes the dialog. The final PDF type is
	 * acted on only in the rebrush path (reportDone) and sends the device an "FF" frame.
	 */
	public final BroadcastReceiver reportReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.isEmpty(intent.getAction())) {
				return;
			}
			// deal with report during diagnose
			if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
				String type = intent.getStringExtra("reprot_type");
				if ("chery_flash_pdf".equals(type)) {
					if (!TextUtils.isEmpty(flashInfoText)) {
						FlashUpgradeTask task = new FlashUpgradeTask(appContext);
						// Server types 1 and 3 also get the PDF path; other types upload without
						// it. The online flag comes from FileUtils.isOnlineMode.
						if (ServerConfig.serverType == 1
								|| ServerConfig.serverType == 3) {
							task.startOnlineUpload(FileUtils.buildZipPath(flashInfoText, remoteInfo), reportFilePath, FileUtils.isOnlineMode(appContext));
						} else {
							task.startOnlineUpload(FileUtils.buildZipPath(flashInfoText, remoteInfo), "", FileUtils.isOnlineMode(appContext));
						}
					}
					// Normal end: hide the loading shown by buildReport, report the save result,
					// close the dialog and send an empty "82" frame.
					if (!reportDone) {
						DialogUtils.hideLoading(appContext);
						if (intent.getBooleanExtra("save_result", false)) {
							NToast.shortToast(appContext, R.string.diagnose_report_saved_success);
						} else {
							NToast.shortToast(appContext, R.string.diagnose_report_create_pdf_file_err);
						}
						dismiss();
						communicator.onRawData("82", new byte[]{});
					}
				} else if ("chery_flash_pdf_final".equals(type)) {
					// Rebrush end. reportDone is reset so that a later plain result closes the
					// dialog again.
					if (reportDone) {
						DialogUtils.hideLoading(appContext);
						if (intent.getBooleanExtra("save_result", false)) {
							NToast.shortToast(appContext, R.string.diagnose_report_saved_success);
						} else {
							NToast.shortToast(appContext, R.string.diagnose_report_create_pdf_file_err);
						}
						reportDone = false;
						// "FF" is a 2-byte payload, so the sent array is {0x00, 0x00, 0x02, 'F',
						// 'F'}.
						byte[] values = "FF".getBytes();
						int dataLenth = values.length;
						byte[] data = new byte[3 + dataLenth];
						// frame: flag byte, then 2-byte length, then payload
						data[0] = (byte) 0x00;
						data[1] = (byte) ((dataLenth >> 8) & 0xff);
						data[2] = (byte) ((dataLenth) & 0xff);
						System.arraycopy(values, 0, data, 3, values.length);
						communicator.onRawData("82", data);
					}
				}
			}
		}
	};

	// Set up the layout
	public EcuUpdateDialog(Context context, DiagnoseViewCallback callback) {
		// The window is made transparent and full width. configureServers runs with the session
		// vehicle's package id, or null when there is no vehicle. The collections are created
		// before initContentViews wires listeners that read them, and the receiver is registered
		// last, after appContext and communicator are set.
		super(context);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		appContext=context;
		// the flash's servers follow the brand (soft package) of the vehicle being flashed
		VehicleInfo2 flashedVehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
		ServerConfig.configureServers(flashedVehicle == null ? null : flashedVehicle.getPackageId(), context);
		ecuQueryClient = new FlashUpgradeTask(context);
		ecuQueryClient.setFlashManager(this);
		communicator = callback;
		softVersionList = new ArrayList<DetailItem>();
		ecuSelectList = new ArrayList<EcuSelectBean>();
		softVersionByCode = new HashMap<String, DetailItem>();
		ecuFileInfoMap = new HashMap<String, List<BasicECUFlashShowBean.ECUFlshFileInfo>>();
		ecuItemMap = new HashMap<String, EcuItem>();
		PreferenceHelper helper = PreferenceHelper.getInstance(appContext);
		vinCode = helper.getString("");
		downloadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
		// Back presses and outside taps cannot close the dialog; in this class only the receiver's
		// plain PDF branch dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setDismissOnNegative(false);
		initContentViews();
		registerReceiver();
	}

	@Override
	public View createContent() {
		// Returns no view; initContentViews sets the layout through setContentView instead.
		return null;
	}

	/**
	 * Feeds the unzip progress of one item into the list. start resets the bar, and onProgress
	 * posts redraws to messageHandler.
	 */
	public class ZipProgressCallback implements ZipCallback{

		public EcuItem ecuItem = null;
		public String taskPath;
		public ZipProgressCallback(EcuItem ecuItem,String taskPath){
			super();
			this.ecuItem = ecuItem;
			this.taskPath = taskPath;
		}
		@Override
		public void start() {
			ecuItem.setUpdatePercent(0);
		}

		@Override
		public void onProgress(int percent, int offset) {
			if(ecuItem != null){
				// percent is the amount done and offset the total, so offset must be nonzero.
				// Example: 45 of 90 gives 50, which is not a multiple of 3, so nothing is posted;
				// 30 of 90 gives 33 and is posted. Skipping the other values thins the redraw
				// traffic.
				int prog = percent*100/offset;
				if(prog % 3 == 0){
					ecuItem.setUpdatePercent(prog);
					Message msg = messageHandler.obtainMessage(7, 0, 0);
					messageHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onError(int errCode, Throwable e) {

		}

		@Override
		public void onComplete() {

		}
	}

	/**
	 * Unpacks decryptZip.zip, which CheckTask wrote into the package folder, into that same
	 * folder. It then posts the outcome as what 7 with arg1 1, so taskCount drops whether the
	 * unpack worked or not.
	 */
	public class ZipTask implements Runnable{

		public String zipName;
		public String zipPath;
		public EcuItem ecuItem;
		public ZipTask(String zipName,String zipPath,EcuItem ecuItem){
			this.zipName = zipName;
			this.zipPath = zipPath;
			this.ecuItem = ecuItem;
		}

		@Override
		public void run() {
			String message = FileUtil.unzipFile(zipPath+"/"+"decryptZip.zip",zipPath+"/",false, new ZipProgressCallback(ecuItem,zipPath));
			Message msg = null;
			AppLogger.getInstance(appContext).log("", "ZipThread message=" + message + ",ZipThread filePath=" + zipPath, false);
			// Only the literal result "success" (any case) counts. State 8 marks the item ready
			// for startFlashDownload, and 9 marks a failed unpack.
			if ("success".equalsIgnoreCase(message)) {
				ecuItem.setUpdatePercent(100);
				ecuItem.setState(8);
				msg = messageHandler.obtainMessage(7, 1, 0);
			} else {
				ecuItem.setState(9);
				msg = messageHandler.obtainMessage(7, 1, 1);
			}
			messageHandler.sendMessage(msg);
		}

	}

	/**
	 * Verifies one downloaded package on the pool. It reads a name and a signature from the
	 * package's .rsa file, fetches the package key from the server under the device's RSA key
	 * pair, AES-decrypts the .zip into decryptZip.zip and verifies an RSA-PSS SHA-512 signature
	 * over that file. The outcome is state 6 when verified and 5 otherwise, posted as what 4.
	 */
	public class CheckTask implements Runnable {
		public DownloadPackage bean;
		public EcuItem ecuItem;
		public CheckTask(DownloadPackage bean,EcuItem ecuItem) {
			this.bean = bean;
			this.ecuItem = ecuItem;
		}

		@Override
		public void run() {

			AppLogger.getInstance(appContext).log("", "CheckThread ecu=" + ecuItem.getEcu(), false);

			List<DownloadPackage.DownloadUrlBean> urlBeans = bean.getUrlBeans();
			if(urlBeans != null && urlBeans.size() > 0){
				String zipFilePath = "";
				String realName= "";
				String signatureValue="";
				String zipRootPath="";
				for(int i=0;i<urlBeans.size();i++){
					// The .rsa file is JSON; when several are listed, later ones overwrite earlier
					// values, and a parse failure is only printed.
					if(urlBeans.get(i).getFileName().endsWith(".rsa")||urlBeans.get(i).getFileName().endsWith(".RSA")){
						String rsaFile = FileUtil.readFile(urlBeans.get(i).getFilePath() + "/" + urlBeans.get(i).getFileName());
						if(!TextUtils.isEmpty(rsaFile)){
							try {
								JSONObject jsonObject = new JSONObject(rsaFile);
								realName = jsonObject.getString("");
								signatureValue = jsonObject.getString("signature");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else if (urlBeans.get(i).getFileName().endsWith(".zip")||urlBeans.get(i).getFileName().endsWith(".ZIP")) {
						// The last .zip listed sets both the folder that receives decryptZip.zip
						// and the encrypted file.
						zipRootPath = urlBeans.get(i).getFilePath();
						zipFilePath = urlBeans.get(i).getFilePath() + "/" + urlBeans.get(i).getFileName();
					}
				}
				Message msg = null;
				// A missing zip, name or signature skips straight to state 5.
				if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(realName)
						&& !TextUtils.isEmpty(signatureValue)) {
					boolean isChecked = false;

					// The public key is cached in preferences. When it is absent, a 4096-bit RSA
					// key pair is generated in the crypto SDK under a fixed user and pin, and its
					// public half is stored in Base64.
					String publicKey = PreferenceHelper.getInstance(appContext)
							.getString("report_secret_public_key");
					try {
						if (TextUtils.isEmpty(publicKey)) {
							// generate a key pair and keep its public key
							byte[] b_publicKey = CyberSDK.getInstance().generateKeypair(
									"reportUserId", "reportPin", KeyAlgorithm.SC_RSA_4096);
							publicKey = Base64.toBase64String(b_publicKey);
							PreferenceHelper.getInstance(appContext).putString(
									"report_secret_public_key", publicKey);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						AppLogger.getInstance(appContext).log(TAG, "ZipThread \u4ea7\u751f\u79d8\u94a5\u5bf9\u5f02\u5e38=" + e1.getMessage(), false);
					}

					boolean isOK = false;

					// Without a public key no key request can be made, so the item stays unchecked
					// and ends in state 5.
					if (TextUtils.isEmpty(publicKey)) {
						AppLogger.getInstance(appContext).log(TAG, "ZipThread \u4ea7\u751f\u79d8\u94a5\u5bf9\u5f02\u5e38", false);
					} else {
						// The request carries the item's task code and the public key, so the
						// server can return the package key wrapped for this key pair.
						String message = FileUtils.buildVersionInfo("code",
								ecuItem.getTaskCode(), "", publicKey);
						KeyResponse response = new VdsReportApi(appContext).queryVehicleInfo(message);
						// Code "1" with a key value is success. The Base64 key is unwrapped with
						// the private key held by the SDK under the same user and pin.
						if (response != null && "1".equals(response.getCode())
								&& !TextUtils.isEmpty(response.getKeyValue())) {
							// decrypt the file key with the local private key
							String key2 = new String(CyberSDK.getInstance().priDecById(
									"reportUserId", "reportPin", Base64.decode(response.getKeyValue())));
							if (!TextUtils.isEmpty(key2)) {
								File fileDecrypt = new File(zipRootPath+"/"+"decryptZip.zip");
								File fileEncrypt = new File(zipFilePath);

								try {
									// From here on, any exception is only printed, leaving
									// isChecked false.
									fileDecrypt.createNewFile();

									isOK = AesCipher.decryptFile(fileEncrypt, fileDecrypt, key2.getBytes());
									if(isOK){
										// The encrypted archive is deleted once decryption
										// succeeds, before the signature check, so a failed check
										// leaves only the decrypted copy.
										fileEncrypt.delete();
										// The signature text is normalised before hex decoding.
										// The Base64-decoded name field, the hex signature, the
										// hash choice and the decrypted file path go to the SDK's
										// verify call.
										String hmac = signatureValue.replaceAll(" ", "").replaceAll("", ",")
												.replaceAll("", "").replaceAll("", "").replaceAll(",", "");
										isChecked = CyberSDK.getInstance().verifySignRSAPSS(Base64.decode(realName.getBytes()),
												Hex.decode(hmac), HashAlgorithm.SC_SHA512_RSA_PSS,fileDecrypt.getAbsolutePath());

									}else{
										AppLogger.getInstance(appContext).log(TAG, "", false);
										isChecked = false;
									}
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						} else {
							AppLogger.getInstance(appContext).log(TAG, "", false);
							isChecked = false;
						}
					}
					AppLogger.getInstance(appContext).log("", ecuItem.getEcu()+ " isChecked=" + isChecked, false);
					// Only a passed signature gives 6; every other outcome in this branch gives 5.
					ecuItem.setState(isChecked ? 6 : 5);
					msg = messageHandler.obtainMessage(4, ecuItem);
				}else {
					ecuItem.setState(5);
					msg = messageHandler.obtainMessage(4, ecuItem);
				}
				messageHandler.sendMessage(msg);
			}else {
				// A package with no URLs is treated as unverified.
				ecuItem.setState(5);
				messageHandler.sendMessage(messageHandler.obtainMessage(4, ecuItem));
			}
		}

	}

	/**
	 * Adapter state 15 makes onQueryFinished drop replies that arrive later; then every queued
	 * download is cancelled.
	 */
	public void cancelDownloads() {
		adapter.setAdapterState(15);
		DownloadManager2.getInstance(appContext).cancelAll();
	}

	/**
	 * Empties the per-run collections; the update methods clear ecuFileNamesMap separately.
	 */
	public void clearLists() {
		softVersionList.clear();
		ecuSelectList.clear();
		ecuFileInfoMap.clear();
		softVersionByCode.clear();
		ecuItemMap.clear();
	}

	/**
	 * Opens the report screen with the plain PDF type; the receiver gets its result.
	 */
	public void openReportPage() {
		FlashProcessHolder.startReportActivity(appContext, "chery_flash_pdf",
				FlashProcessHolder.instance);
	}
	/**
	 * Acts on whole packages only, inside <filePath>/1. A file under its local name whose entry
	 * needed downloading is deleted. A file under the server's name whose entry was flagged
	 * no-download is renamed to the local name. Example: with code "Bin" and server name a.bin, a
	 * flagged file a.bin becomes BIN_a.bin.
	 */
	public final void renameOrDeleteFiles(String filePath, DownloadPackage cherySoftDownloadBean){
		if(cherySoftDownloadBean.isWholePackage()){
			File whole = new File(filePath + "/1");
			if(whole.exists()){
				String fileNames[] =  whole.list();
				List<DownloadPackage.DownloadUrlBean> urlBeans = cherySoftDownloadBean.getUrlBeans();
				if(fileNames != null && fileNames.length > 0 && (urlBeans != null && urlBeans.size() > 0)){
					for(int i=0;i<fileNames.length;i++){
						for(DownloadPackage.DownloadUrlBean downloadUrlBean : urlBeans){
							File file = new File(whole.getAbsolutePath() + "/" + fileNames[i]);
							if(fileNames[i].equals(downloadUrlBean.getFileName()) && !downloadUrlBean.isNoNeeDownload()){
								file.delete();
							}else if(fileNames[i].equals(downloadUrlBean.getFileNameService()) && downloadUrlBean.isNoNeeDownload()){
								file.renameTo(new File(whole.getAbsolutePath() + "/" + downloadUrlBean.getFileName()));
							}
						}
					}
				}
			}
		}
	}
	// part of the version before '&'
	public final String getAppSoftVersion(String appSoftVersion){
		AppLogger.getInstance(appContext).log(TAG,"getAppSoftVersion..version="+appSoftVersion,false);
		String result = "/";
		// Examples: "A1&C2" gives "A1"; "&C2" and an empty value give "/"; "A1" is returned whole.
		if(TextUtils.isEmpty(appSoftVersion) || (appSoftVersion.contains("&") && appSoftVersion.indexOf("&") == 0)){
			return result;
		}else if(appSoftVersion.contains("&")){
			result = appSoftVersion.substring(0, appSoftVersion.indexOf("&"));
		}else{
			result = appSoftVersion;
		}
		return result;
	}

	// part of the version after '&'
	public final String getCalSoftVersion(String calSoftVersion){
		String result = "/";
		// Examples: "A1&C2" gives "C2", and "A1" (no '&') gives "/".
		if(!TextUtils.isEmpty(calSoftVersion) && calSoftVersion.contains("&")){
			result = calSoftVersion.substring(calSoftVersion.indexOf("&") + 1);
		}
		return result;
	}

	/**
	 * Builds the history query body: the VIN plus a "Detail" array with one object per checked
	 * item, holding its ECU name. The body is handed to ecuQueryClient, and the 104 branch of
	 * onQueryFinished later hides the loading shown before this call. A JSON error is only
	 * printed, and then no query is sent.
	 */
	public final void sendSelectedEcus(){
		JSONObject object = new JSONObject();
		try{
			object.put("", vinCode);
			JSONArray array = new JSONArray();
			for(int i=0;i<adapter.getItems().size();i++){
				if(adapter.getItems().get(i).isChecked()){
					JSONObject ecuSelect = new JSONObject();
					ecuSelect.put("", adapter.getItems().get(i).getEcu());
					array.put(ecuSelect);
				}
			}
			object.put("Detail", array);
			ecuQueryClient.setHistoryQuery(object.toString());

		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	public final void initContentViews() {
		setContentView(R.layout.dialog_ecu_update);
		skipButton = (Button) findViewById(R.id.bt_ecu_upgrade_skip);
		titleText = (TextView) findViewById(R.id.tv_title);
		operationButton = (Button) findViewById(R.id.bt_ecu_upgrade_opration);
		ecuListView = (ListView) findViewById(R.id.listview_ecu_upgrade);
		allCheckBox = (CheckBox) findViewById(R.id.cbox_item_all);
		historyTitleLayout = findViewById(R.id.fl_history_version_title);
		titleText.setText(appContext.getResources().getString(R.string.chery_ecu_upgrade_dialog_title));
		// The dialog itself is the adapter's item listener, for onAllCheckedChanged and
		// onHistoryClick.
		adapter = new EcuListAdapter(appContext, new ArrayList<>(),this
		);
		ecuListView.setAdapter(adapter);
		skipButton.setBackground(AppUtils.getButtonDrawable(getContext(),true));
		// The select-all box changes only non-forced items; forced items keep the check that the
		// update methods gave them.
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				List<EcuItem>lst=adapter.getItems();
				if(lst!=null && lst.size()>0){
					for(int i=0;i<lst.size();i++){
						boolean isForceUpdate = lst.get(i).isForceUpdate();
						if(isChecked){
							if(!isForceUpdate){
								lst.get(i).setChecked(true);
							}
						}else{
							if(!isForceUpdate && lst.get(i).isChecked()){
								lst.get(i).setChecked(false);
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		// What skipping does depends on the state. During a download run it may abort to the
		// report. After a flash it reports (rebrush) or retries the downloads. Otherwise it builds
		// the report without flashing.
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping is blocked when a forced item is still in state 0, or when the adapter
				// is in any state other than 0 or 12.
				boolean isEnabled = true;
				boolean isHasForceUpdate=false;
				for (int i = 0; i < adapter.getCount(); i++) {
					if(adapter.getItems().get(i).isForceUpdate()){
						isHasForceUpdate = true;
					}
					if ((adapter.getItems().get(i).getState() == 0)
							&& adapter.getItems().get(i).isForceUpdate()) {
						isEnabled = false;
						break;
					}
				}
				if (adapter.getAdapterState() != 0
						&& adapter.getAdapterState() != 12) {
					isEnabled = false;
				}
				// Run in progress and blocked: aborting is allowed only in adapter states 1 or 2
				// (queryDownloadAddress sets 2) and only when no item is forced.
				if (flashState == 1 && !isEnabled) {
					if (adapter.getAdapterState() == 1
							|| adapter.getAdapterState() == 2) {
						if (!isHasForceUpdate) {
							new ConfirmDialog() {

								@Override
								public void onConfirm() {
									// Aborting cancels the downloads, records the ECU info and its
									// UpdateTime in the report holder if they are not there yet,
									// and builds the report.
									cancelDownloads();
									if (TextUtils.isEmpty(flashInfoText)) {
										flashInfoText = FileUtils.buildEcuInfo("", adapter.getItems());
										String valeTime = FileUtils.getFieldValue(flashInfoText,
												"UpdateTime");
										FlashProcessHolder.instance.setReportTestTime(valeTime);
									}
									buildReport();
								}

								@Override
								public void onCancel() {
								}
							}.show(appContext, R.string.common_title_tips,
									R.string.chery_vds_flash_skip_tips, false);

						} else {
							NToast.shortToast(appContext, R.string.chery_vds_can_not_opration);
							return;
						}

					} else {
						NToast.shortToast(appContext, R.string.chery_vds_can_not_opration);
						return;
					}
				} else {
					if (isHasForceUpdate && !isEnabled) {
						NToast.shortToast(appContext, R.string.chery_vds_can_not_skip);
					} else {
						// After a flash, reportDone routes the receiver to the final PDF branch.
						// When no ECU info exists yet, control falls to the code below, which
						// builds it first.
						if (rebrushPending) {
							reportDone = true;
							if (!TextUtils.isEmpty(flashInfoText)) {
								buildReport();
								return;
							}
						}
						else if ( retryDownload) {
							// retry the failed downloads
							if (NetworkUtils.isNetworkAvailable(appContext)) {
								flashState = 1;
								netErrorFlag=0;
								operationButton.setEnabled(false);
								allCheckBox.setEnabled(false);
								if (adapter.getCount() > 0) {
									retryDownload = false;
									taskCount = 0;
									DownloadManager2.getInstance(appContext)
											.clearTasks();
									queryDownloadAddress();
									skipButton.setText(R.string.chery_vds_upgrade_skip);
								}
							} else {
								NToast.shortToast(appContext, R.string.common_network_unavailable);
							}
							return;
						}
						// Plain skip: existing ECU info is reused, or it is built and its
						// UpdateTime is recorded as the report time.
						if ( !TextUtils.isEmpty(flashInfoText)) {
							buildReport();
							return;
						}
						flashInfoText = FileUtils.buildEcuInfo("",
								adapter.getItems());
						String valeTime = FileUtils.getFieldValue(flashInfoText,
								"UpdateTime");
						FlashProcessHolder.instance.setReportTestTime(valeTime);
						buildReport();
					}

				}

			}
		});
		// After a flash, or with a retry pending, this button ends the flow with the report.
		// Otherwise it starts a run after checking, in order: no run in progress,
		// FileUtil.getFreeSpace() of at least 200, at least one checked item, and a network.
		operationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rebrushPending || retryDownload) {
					if (TextUtils.isEmpty(flashInfoText)) {
						flashInfoText = FileUtils.buildEcuInfo("",
								adapter.getItems());
						String vale = FileUtils.getFieldValue(flashInfoText,
								"UpdateTime");
						FlashProcessHolder.instance.setReportTestTime(vale);
					}
					buildReport();
				} else {
					if (flashState != 0) {
						NToast.shortToast(appContext, R.string.chery_vds_can_not_opration);
						return;
					}
					if (FileUtil.getFreeSpace() < 200) {
						NToast.shortToast(appContext, R.string.chery_vds_sdcard_not_enough);
						return;
					}
					boolean isChecked = false;
					for (int i = 0; i < adapter.getCount(); i++) {
						if (adapter.getItems().get(i).isChecked()) {
							isChecked = true;
							break;
						}
					}
					if (!isChecked) {
						NToast.shortToast(appContext, R.string.chery_vds_one_least);
						return;
					}
					if (!NetworkUtils.isNetworkAvailable(appContext)) {
						NToast.shortToast(appContext, R.string.common_network_unavailable);
						return;
					}
					// In history mode (updateHistoryTasks showed the title) the user confirms at
					// once. Otherwise the history query runs first, and its reply decides which
					// dialog comes next.
					if (historyTitleLayout.getVisibility() == View.VISIBLE) {

						new ConfirmDialog() {
							@Override
							public void onConfirm() {
								// Start sequence: lock the controls, clear retryDownload,
								// taskCount and the queued download tasks, then query the download
								// addresses.
								flashState = 1;
								netErrorFlag = 0;
								operationButton.setEnabled(false);
								allCheckBox.setEnabled(false);
								if (adapter.getCount() > 0) {
									retryDownload = false;
									taskCount = 0;
									DownloadManager2.getInstance(appContext)
											.clearTasks();
									queryDownloadAddress();
								}
							}

							@Override
							public void onCancel() {

							}
						}.show(appContext, R.string.chery_vds_before_flash_tips_dialog_titile,
								R.string.chery_vds_before_flash_tips, false);
					} else {
						DialogUtils.showLoading(appContext, appContext.getString(R.string.waiting), false);
						sendSelectedEcus();
					}
				}
			}
		});


	}
	// Flashing finished: update the buttons and clean up files of failed ECUs
	public void onFlashEnded() {
		operationButton.setEnabled(true);
		skipButton.setEnabled(true);
		operationButton.setText(R.string.chery_vds_upgrade_end);
		// With no retry pending, rebrushPending is set, which makes both buttons lead to the
		// report.
		if (retryDownload) {
			skipButton.setText(R.string.chery_ecu_retry_download);
		} else {
			skipButton.setText(R.string.chery_ecu_rebrush);
			rebrushPending = true;
		}
		adapter.setAdapterState(12);
		// The item that was flashing last is marked 14 unless it reached 12, which
		// setFlashProgress sets at 100%.
		if (currentFlashIndex >= 0) {
			EcuItem item = (EcuItem) adapter.getItems().get(currentFlashIndex);
			if (item != null && item.getState() != 12) {
				item.setState(14);
			}
		}
		adapter.notifyDataSetChanged();
		flashInfoText = FileUtils.buildEcuInfo("",
				adapter.getItems());
		String value = FileUtils.getFieldValue(flashInfoText, "UpdateTime");
		FlashProcessHolder.instance.setReportTestTime(value);
		// For items in state 14, the temp copies of the files recorded by the query replies are
		// deleted.
		for (int i = 0; i < adapter.getItems().size(); i++) {
			EcuItem item = (EcuItem) adapter.getItems().get(i);
			if (item != null && item.getState() == 14) {
				List<String> names = ecuFileNamesMap.get(item.getEcu());
				if (names != null && names.size() > 0) {
					String dir = FileUtils.getTempDir(appContext, item.getEcu());
					for (int j = 0; j < names.size(); j++) {
						File temp = new File(dir + "/" + names.get(j));
						if (temp.exists()) {
							temp.delete();
						}
					}
				}
			}
		}

	}
	// Flashing finished with version remarks from the device
	public void onFlashEndedWithVersions(String versions) {
		operationButton.setEnabled(true);
		skipButton.setEnabled(true);
		operationButton.setText(R.string.chery_vds_upgrade_end);
		if (retryDownload) {
			skipButton.setText(R.string.chery_ecu_retry_download);
		} else {
			skipButton.setText(R.string.chery_ecu_rebrush);
			rebrushPending = true;
		}
		// Unlike onFlashEnded, this resets flashState to 0.
		flashState=0;
		adapter.setAdapterState(12);
		if (currentFlashIndex >= 0) {
			EcuItem item = (EcuItem) adapter.getItems().get(currentFlashIndex);
			if (item != null && item.getState() != 12) {
				item.setState(14);
			}
		}
		adapter.notifyDataSetChanged();
		flashInfoText = FileUtils.buildEcuInfo(versions,
				adapter.getItems());
		String value = FileUtils.getFieldValue(flashInfoText, "UpdateTime");
		// The device's remarks, parsed per ECU, are copied onto the matching items of the
		// REQUEST_UPGRADE_TASK bean; ECUs with empty remarks are skipped.
		EcuListBean bean = (EcuListBean) FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_UPGRADE_TASK").getOntherInfo();
		List<EcuItem> itemTask = bean.getCheryEcuList();
		Map<String, String> mapVersion = FileUtils.parseRemarks(versions);
		if(itemTask != null && itemTask.size() > 0 && mapVersion != null && mapVersion.size() > 0){
			for(int i=0;i<itemTask.size();i++){
				if(mapVersion.containsKey(itemTask.get(i).getEcu()) && !TextUtils.isEmpty(mapVersion.get(itemTask.get(i).getEcu()))){
					itemTask.get(i).setRemarks(mapVersion.get(itemTask.get(i).getEcu()));
				}
			}
		}
		FlashProcessHolder.instance.setReportTestTime(value);
		for (int i = 0; i < adapter.getItems().size(); i++) {
			EcuItem item = (EcuItem) adapter.getItems().get(i);
			if (item != null && item.getState() == 14) {
				List<String> names = ecuFileNamesMap.get(item.getEcu());
				if (names != null && names.size() > 0) {
					String dir = FileUtils.getTempDir(appContext, item.getEcu());
					for (int j = 0; j < names.size(); j++) {
						File temp = new File(dir + "/" + names.get(j));
						if (temp.exists()) {
							temp.delete();
						}
					}
				}
			}
		}

	}
	/**
	 * Called by the download listeners with a package and its item, and with nulls to force the
	 * end of the download phase. In online mode a finished package goes to CheckTask. In offline
	 * mode packages are only counted down, and at zero the downloaded items are sent directly.
	 */
	public final void onDownloadFinished(DownloadPackage downloadBean,EcuItem ecuItem) {
		if (FileUtils.isOnlineMode(appContext)) {
			AppLogger.getInstance(appContext).log(TAG, "onTaskDownloadFinished..taskCount=" + taskCount, false);
			// Nulls with taskCount at 0 mean nothing is pending, so startFlashDownload collects
			// what is ready; nulls with tasks pending do nothing.
			if (downloadBean != null || taskCount != 0) {
				if (downloadBean != null) {
					// The listener sets state 13 when a download failed; such a package leaves the
					// pipeline here without a check.
					if (ecuItem.getState() == 13) {
						if (taskCount > 0) {
							taskCount--;
						}

						if (taskCount == 0) {
							startFlashDownload();
						}
						return;
					}
					// The item keeps the first .zip's name and folder; messageHandler reads them
					// to start ZipTask after the check.
					List<DownloadPackage.DownloadUrlBean> urlBeans = downloadBean.getUrlBeans();
					if (urlBeans != null && urlBeans.size() > 0) {
						for (int i = 0; i < urlBeans.size(); i++) {
							if (urlBeans.get(i).getFileName().endsWith(".zip")
									|| urlBeans.get(i).getFileName().endsWith(".ZIP")) {
								ecuItem.setFlashFileZipName(urlBeans.get(i).getFileName());
								ecuItem.setFlashFileZipPath(urlBeans.get(i).getFilePath());
								break;
							}
						}
					}
					// State 4 is set before CheckTask is queued, so the list shows the item
					// between download and check.
					ecuItem.setState(4);
					adapter.notifyDataSetChanged();
					if (downloadExecutor.isShutdown()) {
						downloadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
					}
					downloadExecutor.submit(new CheckTask(downloadBean, ecuItem));
				}

			} else {
				// Reached with nulls and taskCount at 0.
				startFlashDownload();
			}
		}else{
			// Offline mode has no check or unpack. When the count reaches zero, checked items
			// whose download succeeded (state 3) are sent, and the other checked items are marked
			// 13.
			if (taskCount > 0) {
				taskCount--;
			}
			if (taskCount == 0) {
				adapter.setAdapterState(11);
				String data=null;
				Map<Integer,String > flashPathMap= new HashMap<Integer,String >();
				for (int i = 0; i < adapter.getItems().size(); i++) {
					EcuItem item = (EcuItem) adapter.getItems().get(i);
					if(item.getState()==3 && item.isChecked()){
						flashPathMap.put(i, item.getFlashPath()+"");
						item.setState(10);
						if(TextUtils.isEmpty(data)){
							data = item.getFlashPath()+"";
						}else{
							data += item.getFlashPath()+"";
						}

					}else if(item.isChecked()){
						item.setState(13);
					}
				}
				// When nothing was downloaded, retryDownload is set before onFlashEnded, so the
				// skip button offers a retry instead of rebrush.
				if(flashPathMap.isEmpty() || TextUtils.isEmpty(data)){
					retryDownload = true;
					onFlashEnded();
				}else{
					AppLogger.getInstance(appContext).log(TAG, "onTaskDownloadFinished..data=" + data, false);
					// dataLenth counts the entry-count byte, one index byte per entry, and the
					// path bytes. Example: "a/b" at index 0 and "c" at index 2 give 2+4+1 = 7 and
					// the 11-byte array {0, 0, 7, 2, 0,'a','/','b', 2,'c', 0}. The array is one
					// byte longer than header plus entries, so its last byte stays 0. Entry order
					// follows HashMap iteration, and an index above 255 keeps only its low byte.
					int dataLenth = (flashPathMap.size()+ data.getBytes().length+1);
					byte[] dataGroup = new byte[4+ dataLenth];
					// frame: flag byte, 2-byte length, entry count, then [index, path] entries
					dataGroup[0]=(byte)0x00;
					dataGroup[1]=(byte) ((dataLenth>>8)&0xff);
					dataGroup[2]=(byte)((dataLenth)&0xff);
					dataGroup[3]=(byte)(flashPathMap.size()& 0xff);
					int count=0;
					for (Map.Entry<Integer, String> entry : flashPathMap.entrySet()) {
						int ecuIndex = entry.getKey();
						String flashPath = entry.getValue();
						byte[] values = flashPath.getBytes();
						int lenth = 1+values.length;
						byte[] data1 = new byte[lenth];
						data1[0] = (byte)(ecuIndex&0xff);
						System.arraycopy(values, 0, data1, 1, values.length);
						System.arraycopy(data1, 0, dataGroup, (4+count), lenth);
						count+=data1.length;
					}
					retryDownload = false;
					communicator.onRawData("82", dataGroup);

				}

				adapter.notifyDataSetChanged();
			}
		}
	}
	// request the download addresses of the checked ECUs
	public final void queryDownloadAddress() {
		// Only checked items that are not yet downloaded (state 3) are requested, and each
		// requested item moves to state 1. Codes and ECU names are joined with "|"; for example,
		// codes T1 and T2 give "T1|T2".
		AppLogger.getInstance(appContext).log(TAG, "queryDddress..size=" + softVersionList.size() + "--" + ecuSelectList.size(), false);
		if (softVersionList.size() > 0 || ecuSelectList.size() > 0) {
			String taskCodes = "";
			String Ecus = "";
			if (softVersionList.size() > 0) {
				for (int i = 0; i < softVersionList.size(); i++) {
					if (ecuItemMap.get(softVersionList.get(i).getEcu()).isChecked()
							&& ecuItemMap.get(softVersionList.get(i).getEcu()).getState() !=
							3) {
						if (taskCodes.equals("")) {
							taskCodes = softVersionList.get(i).getCode();
						} else {
							taskCodes = taskCodes + "|" + softVersionList.get(i).getCode();
						}
						ecuItemMap.get(softVersionList.get(i).getEcu())
								.setState(1);
					}
				}
				if (!taskCodes.equals("")) {
					ecuQueryClient.setBatchKey(taskCodes);
				} else {
					// An empty side means one reply fewer is expected, so netErrorFlag becomes 1
					// and the single reply that does come is treated as the last.
					netErrorFlag=1;
				}
			}else{
				netErrorFlag=1;
			}
			if (ecuSelectList.size() > 0) {
				for (int i = 0; i < ecuSelectList.size(); i++) {
					if (ecuItemMap.get(ecuSelectList.get(i).getEcu()).isChecked()
							&& ecuItemMap.get(ecuSelectList.get(i).getEcu()).getState() !=
							3) {
						if (Ecus.equals("")) {
							Ecus = ecuSelectList.get(i).getEcu();
						} else {
							Ecus = Ecus + "|" + ecuSelectList.get(i).getEcu();
						}
						ecuItemMap.get(ecuSelectList.get(i).getEcu())
								.setState(1);
					}
				}
				if (!Ecus.equals("")) {
					ecuQueryClient.setVersionInfo(vinCode, Ecus);
				} else {
					netErrorFlag=1;
				}
			}else{
				netErrorFlag=1;
			}
			// With nothing to request, the download phase ends at once through
			// onDownloadFinished(null, null); otherwise adapter state 2 marks the address query as
			// running.
			if (TextUtils.isEmpty(taskCodes) && TextUtils.isEmpty(Ecus)) {
				onDownloadFinished(null, null);
			}else{
				adapter.setAdapterState(2);
			}
			adapter.notifyDataSetChanged();
		}

	}
	/**
	 * Filters two actions, but onReceive acts only on the report result action.
	 */
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvenix.report.action_result");
		final String ACTION = "com.renvenix.cloudreport.action.result";
		filter.addAction(ACTION);
		Intent intent = new Intent();
		intent.setAction("com.renvenix.report.action_result");
		appContext.registerReceiver(reportReceiver, filter);
	}

	// fill in the report data and open the report page
	public final void buildReport() {
		// Gathers report metadata in FlashProcessHolder.instance: the VIN and vehicle series from
		// the diagnose session, the file path, name and number, and the adapter items as the
		// UPGRADE_RESULT bean. It then opens the report page. With no session vehicle, the series
		// is empty and the stored VIN is left as it was.
		Context context = appContext;
		DialogUtils.showLoading(context, context.getString(R.string.save_pdf_report), true);
		String cerSeries;
		VehicleInfo2 vehicleInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
		if (vehicleInfo == null) {
			cerSeries = "";
		} else {
			cerSeries = DiagnoseSession.getInstance().getOrCreateDiagService().getCar_series();
			FlashProcessHolder.instance.setReportVin(vehicleInfo.getVin());
		}
		String repotTime = "";
		if (!TextUtils.isEmpty(FlashProcessHolder.instance.getReportTestTime())) {
			// The test time is stripped of '-', ':' and spaces for the file name; for example, a
			// time part "12:30:05" becomes "123005".
			repotTime = FlashProcessHolder.instance.getReportTestTime().replace("-", "").replace(":", "")
					.replace(" ", "").replace("", "");
		}

		// Name pattern: <report label>_<VIN>_<series>_<device serial>_<time>.pdf in the report
		// folder. The report number uses the unstripped time instead.
		reportFilePath = PathUtils.getReportDir() + "/" + appContext.getResources().getString(
				R.string.chery_flash_report_flash) + "_" +
				FlashProcessHolder.instance.getReportVin() + "_" + cerSeries+"_"+ FlashProcessHolder.instance.getReportDeviceSerialNo()
				+ "_" + repotTime + ".pdf";
		FlashProcessHolder.instance.setReportFilePath(reportFilePath);
		FlashProcessHolder.instance.setReportFileName(
				appContext.getResources().getString(R.string.chery_flash_report_flash)
						+ "_" + FlashProcessHolder.instance.getReportVin() + "_" + cerSeries + "_" + FlashProcessHolder.instance.getReportDeviceSerialNo()
						+ "_" + repotTime + ".pdf");
		FlashProcessHolder.instance.setReportNumber(appContext.getResources().getString(
				R.string.chery_flash_report_flash)
				+ "_" + FlashProcessHolder.instance.getReportVin() + "_" + FlashProcessHolder.instance
				.getReportTestTime());
		FlashProcessHolder.instance.setReportVehicleType(cerSeries);
		EcuListBean bean = new EcuListBean();
		bean.setCheryEcuList(adapter.getItems());
		FlashProcessHolder.instance
				.getCheryFlashProcessBean("UPGRADE_RESULT").setOntherInfo(bean);
		FlashProcessHolder.instance
				.getCheryFlashProcessBean("UPGRADE_RESULT")
				.setProcessTitle(appContext.getResources().getString(R.string.chery_report_process_upgrade_result));

		openReportPage();


	}

	public void setRemoteInfo(String remoteInfo) {
		this.remoteInfo = remoteInfo;
	}

	/**
	 * Canonical paths resolve "..", so a name such as "../x" placed under the root resolves
	 * outside it and returns false. Requiring the separator after the base stops a sibling such as
	 * root2 from passing as inside root. An I/O error counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Null lists are ignored. clearFlag goes to the adapter's updateItems: true from
	 * updateHistoryTasks and false from updateTasks.
	 */
	public final void updateEcuList(List<EcuItem> items, boolean clearFlag) {
		if (items == null) {
			return;
		}
		adapter.updateItems(items, clearFlag);
		adapter.notifyDataSetChanged();
	}

	/**
	 * flashSn is the item's position in the adapter list. Progress 0..99 gives state 11 with that
	 * percent, 100 gives 12, and any value outside 0..100 marks the item 14. An empty "82" frame
	 * is sent after each update.
	 */
	public void setFlashProgress(int flashSn, int flashProgress) {

		AppLogger.getInstance(appContext).log(TAG, "setFlashProgress..flashSn=" + flashSn + "---flashProgress=" + flashProgress, false);
		EcuItem item = (EcuItem) adapter.getItems().get(flashSn);
		// When the device moves to another position, the previous item is marked 14 unless it had
		// reached 12.
		if (currentFlashIndex != -1) {
			if (flashSn != currentFlashIndex) {
				EcuItem tempItem = (EcuItem) adapter.getItems().get(currentFlashIndex);
				if (tempItem != null && tempItem.getState() != 12) {
					tempItem.setState(14);
				}
				currentFlashIndex = flashSn;
			}
		} else {
			currentFlashIndex = flashSn;
		}
		if (item != null) {
			if (flashProgress >= 0 && flashProgress <= 100) {
				if (flashProgress < 100) {
					item.setState(11);
					item.setUpdatePercent(flashProgress);
				} else {
					item.setState(12);
					item.setUpdatePercent(100);
				}
			} else {
				item.setState(14);
			}

		}
		adapter.notifyDataSetChanged();
		communicator.onRawData("82", new byte[]{});
	}

	/**
	 * Same start sequence as the operation button's confirmation; used once the history reply has
	 * been handled.
	 */
	public final void showBeforeFlashTips() {
		new ConfirmDialog() {
			@Override
			public void onConfirm() {
				flashState = 1;
				netErrorFlag=0;
				operationButton.setEnabled(false);
				allCheckBox.setEnabled(false);
				if (adapter.getCount() > 0) {
					retryDownload = false;
					taskCount = 0;
					DownloadManager2.getInstance(appContext)
							.clearTasks();
					queryDownloadAddress();
				}
			}

			@Override
			public void onCancel() {
			}
		}.show(appContext, R.string.chery_vds_before_flash_tips_dialog_titile, R.string.chery_vds_before_flash_tips,
				false);
	}
	// show the history versions of an ECU in a popup
	public final void showHistoryVersions(List<SoftwareVersionInfo> softwareVersions) {
		historyPopup = new OptionPopup(appContext);
		// The popup is 1.8 times the anchor's width and takes no focus.
		int width = (int) ((anchorView.getWidth()) * 1.8f);
		historyPopup.setWidth(width);
		historyPopup.setFocusable(false);
		List<String> items = new ArrayList<String>();
		// One two-line entry per version, with "/" where a version is empty.
		for (int i = 0; i < softwareVersions.size(); i++) {
			String appSoftVer = "/";
			String calSoftVer = "/";
			if (!TextUtils.isEmpty(softwareVersions.get(i).getAppSoftWareVer())) {
				appSoftVer = softwareVersions.get(i).getAppSoftWareVer();
			}
			if (!TextUtils.isEmpty(softwareVersions.get(i).getCalSoftWareVer())) {
				calSoftVer = softwareVersions.get(i).getCalSoftWareVer();
			}
			String title = appContext.getResources().getString(R.string.chery_vds_history_app_ver) + appSoftVer
					+ "\n"
					+ appContext.getResources().getString(R.string.chery_vds_history_cal_ver) + calSoftVer;
			items.add(title);
		}
		historyPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoftwareVersionInfo item = softwareVersions.get(position);
				String value = TextUtils.isEmpty(item.getAppSoftWareVer()) ? "/"
						: item.getAppSoftWareVer();
				String value2 = TextUtils.isEmpty(item.getCalSoftWareVer()) ? "/"
						: item.getCalSoftWareVer();
				// Choosing an entry sends that version to the device. buildVersionInfo packs its
				// app and cal versions ("/" when empty), its ECU and its task code.
				String data = FileUtils.buildVersionInfo("appSoftWareVer",
						value,
						"", value2, "", item.getEcu(), "code", item.getTaskCode());
				// Single-entry frame with index 0: dataLenth is the payload plus 2 (the count byte
				// and the index byte). Example: a 10-byte payload gives dataLenth 12 and a 16-byte
				// array {0, 0, 12, 1, 0, payload…}, whose last byte stays 0.
				int dataLenth = (data.getBytes().length + 2);
				byte[] dataGroup = new byte[4 + dataLenth];
				// frame: flag byte, 2-byte length, entry count, then one [index, data] entry
				dataGroup[0] = (byte) 0x00;
				dataGroup[1] = (byte) ((dataLenth >> 8) & 0xff);
				dataGroup[2] = (byte) ((dataLenth) & 0xff);
				dataGroup[3] = (byte) (1 & 0xff);
				int lenth = 1 + data.getBytes().length;
				byte[] data1 = new byte[lenth];
				data1[0] = (byte) (0 & 0xff);
				System.arraycopy(data.getBytes(), 0, data1, 1, data.getBytes().length);
				System.arraycopy(data1, 0, dataGroup, 4, lenth);
				communicator.onRawData("82", dataGroup);
				AppLogger.getInstance(appContext).log(TAG, "choose history version=" + data, false);

				historyPopup.dismiss();
			}
		});


		// On dismiss, a CheckBox anchor gets upgrade_vesion_down_selector back as its right-hand
		// drawable.
		historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (anchorView != null && anchorView instanceof CheckBox) {
					Drawable top = appContext.getResources().
							getDrawable(R.drawable.upgrade_vesion_down_selector);
					top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
					((CheckBox) anchorView).setCompoundDrawables(null, null, top, null);
				}
			}
		});
		historyPopup.show(anchorView, items, 3, 0, R.layout.simple_spinner_item_text_left);
	}

	// once all tasks are done, send the paths of the unpacked ECUs to flash
	public void startFlashDownload() {
		// Does nothing while packages are pending. Checked, unpacked items (state 8) get their
		// whole-package files sorted out by renameOrDeleteFiles, move to state 10, and are sent in
		// one frame with the same layout as the offline path of onDownloadFinished.
		if (taskCount == 0) {
			adapter.setAdapterState(11);
			String data=null;
			Map<Integer,String > flashPathMap= new HashMap<Integer,String >();
			for (int i = 0; i < adapter.getItems().size(); i++) {
				EcuItem item = (EcuItem) adapter.getItems().get(i);
				if(item.getState()==8 && item.isChecked()){
					renameOrDeleteFiles(item.getFlashPath(),item.getCherySoftDownloadBean());
					flashPathMap.put(i, item.getFlashPath()+"");
					item.setState(10);
					if(TextUtils.isEmpty(data)){
						data = item.getFlashPath()+"";
					}else{
						data += item.getFlashPath()+"";
					}

				}else{
					item.isChecked();
				}
			}
			// With no item ready, the flash phase ends without a frame, and retryDownload keeps
			// its value.
			if(flashPathMap.isEmpty() || TextUtils.isEmpty(data)){
				onFlashEnded();
			}else{
				AppLogger.getInstance(appContext).log(TAG, "onTaskDownloadFinished..data=" + data, false);
				int dataLenth = (flashPathMap.size()+ data.getBytes().length+1);
				byte[] dataGroup = new byte[4+ dataLenth];
				// frame: flag byte, 2-byte length, entry count, then [index, path] entries
				dataGroup[0]=(byte)0x00;
				dataGroup[1]=(byte) ((dataLenth>>8)&0xff);
				dataGroup[2]=(byte)((dataLenth)&0xff);
				dataGroup[3]=(byte)(flashPathMap.size()& 0xff);
				int count=0;
				for (Map.Entry<Integer, String> entry : flashPathMap.entrySet()) {
					int ecuIndex = entry.getKey();
					String flashPath = entry.getValue();
					byte[] values = flashPath.getBytes();
					int lenth = 1+values.length;
					byte[] data1 = new byte[lenth];
					data1[0] = (byte)(ecuIndex&0xff);
					System.arraycopy(values, 0, data1, 1, values.length);
					System.arraycopy(data1, 0, dataGroup, (4+count), lenth);
					count+=data1.length;
				}
				retryDownload = false;
				communicator.onRawData("82", dataGroup);

			}
			adapter.notifyDataSetChanged();

		}
	}
	/**
	 * Fills the list for the history flow. UI and run state are reset as in updateTasks, but the
	 * history title is shown. Only ECUs whose first device file names a whole-package task code
	 * found in resData are filled in, together with their history versions from historyList.
	 */
	public void updateHistoryTasks(Map<String, List<SoftwareVersionInfo>> historyList, Map<String, Object> resData,
								   ArrayList<BasicECUFlashShowBean.ECUFlashInfo> ecuFlashInfo) {
		historyTitleLayout.setVisibility(View.VISIBLE);
		rebrushPending = false;
		retryDownload = false;
		reportDone = false;
		skipButton.setText(R.string.chery_vds_upgrade_skip);

		flashState = 0;
		currentFlashIndex = -1;
		operationButton.setEnabled(true);
		operationButton.setText(R.string.chery_vds_start_writing);
		adapter.setAdapterState(0);
		allCheckBox.setChecked(false);
		allCheckBox.setEnabled(true);

		if (ecuFileNamesMap == null) {
			ecuFileNamesMap = new HashMap<String, List<String>>();
		}
		// A new task list starts with no recorded file names, no ECU info and none of the previous
		// run's process beans.
		ecuFileNamesMap.clear();
		flashInfoText = "";
		clearLists();
		FlashProcessHolder.instance.removeCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS");
		FlashProcessHolder.instance.removeCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS");
		FlashProcessHolder.instance.removeCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT");
		FlashProcessHolder.instance.removeCheryFlashProcessBean("UPGRADE_RESULT");

		List<EcuItem> tempList = new ArrayList<EcuItem>();
		for (int j = 0; j < ecuFlashInfo.size(); j++) {
			AppLogger.getInstance(appContext).log(TAG, "updateHistoryTask..ECU=" + ecuFlashInfo.get(j)
					.getEcuName(), false);
			EcuItem item = ecuItemMap.get(ecuFlashInfo.get(j).getEcuName());
			if (item == null) {
				item = new EcuItem();
				String ecuPath = FileUtils.getDownloadRoot(appContext, "")
						+ ecuFlashInfo.get(j).getEcuName();
				item.setFlashPath(ecuPath);
				if (ecuFlashInfo.get(j).getArrEcuFile() != null && ecuFlashInfo.get(j).getArrEcuFile().size() > 0
						&& !TextUtils.isEmpty(ecuFlashInfo.get(j).getArrEcuFile().get(0).fileContent)) {
					// the file content holds the task code of a whole package
					String taskCode = ecuFlashInfo.get(j).getArrEcuFile().get(0).fileContent;
					AppLogger.getInstance(appContext).log(TAG, "wholetaskcode=" + taskCode, false);
					Object object = resData.get(taskCode);
					// The code may arrive with an escaped slash ("a\/b"), so the lookup is retried
					// with "a/b".
					if (object == null && taskCode.contains("\\/")) {
						object = resData.get(
								ecuFlashInfo.get(j).getArrEcuFile().get(0).fileContent.replace("\\/", "/"));
					}
					if (object instanceof DetailItem) {
						item.setCurrentAppVer(getAppSoftVersion(ecuFlashInfo.get(j).getVersion()));
						item.setCurrentCalVer(getCalSoftVersion(ecuFlashInfo.get(j).getVersion()));
						item.setEcu(ecuFlashInfo.get(j).getEcuName());
						DetailItem res = (DetailItem) object;
						// A force flag of "1" makes the item forced and checked; the select-all
						// box leaves forced items alone.
						item.setForceUpdate(res.getIsForceUpdate().equals("1"));
						if (res.getIsForceUpdate().equals("1")) {
							item.setChecked(true);
						}
						item.setTaskCode(res.getCode());
						item.setPartNumber(res.getPartNumber());
						item.setUpdateAppVer(TextUtils.isEmpty(res.getAppSoftWareVer()) ? "/"
								: res.getAppSoftWareVer());
						item.setUpdateCalVer(
								TextUtils.isEmpty(res.getCalSoftWareVer()) ? "/" : res.getCalSoftWareVer());
						item.setState(0);
						item.setUpgradeType(1);
						item.setHistorySoftVersions(historyList.get(ecuFlashInfo.get(j).getEcuName()));
						softVersionByCode.put(res.getCode(), res);
						softVersionList.add(res);
					}
				}
				// Registered under its ECU name so the download listeners and queryDownloadAddress
				// can find it.
				ecuItemMap.put(item.getEcu(), item);
			}
			tempList.add(item);
		}
		updateEcuList(tempList, true);

		EcuListBean beans = new EcuListBean();
		beans.setCheryEcuList(tempList);
		// The list is published as the REQUEST_UPGRADE_TASK bean, which onFlashEndedWithVersions
		// later annotates with remarks.
		FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_UPGRADE_TASK")
				.setOntherInfo(beans);
	}

	/**
	 * Each new ECU takes one of three routes: a versions map under its name in resData; a
	 * whole-package task code named by its first device file; or neither. In the last case it is
	 * offered from its device file version and requested by name (upgradeType 0, ecuSelectList,
	 * ecuFileInfoMap). When resData is null or empty, every new ECU takes that last route.
	 */
	public void updateTasks(Map<String, Object> resData, ArrayList<BasicECUFlashShowBean.ECUFlashInfo> ecuFlashInfo) {
		rebrushPending = false;
		retryDownload = false;
		reportDone = false;
		skipButton.setText(R.string.chery_vds_upgrade_skip);
		flashState = 0;
		currentFlashIndex = -1;
		operationButton.setEnabled(true);
		operationButton.setText(R.string.chery_vds_start_writing);
		adapter.setAdapterState(0);
		allCheckBox.setChecked(false);
		allCheckBox.setEnabled(true);
		historyTitleLayout.setVisibility(View.GONE);

		if (ecuFileNamesMap == null) {
			ecuFileNamesMap = new HashMap<String, List<String>>();
		}
		ecuFileNamesMap.clear();
		flashInfoText = "";
		clearLists();
		FlashProcessHolder.instance.removeCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS");
		FlashProcessHolder.instance.removeCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS");
		FlashProcessHolder.instance.removeCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT");
		FlashProcessHolder.instance.removeCheryFlashProcessBean("UPGRADE_RESULT");

		List<EcuItem> tempList = new ArrayList<EcuItem>();
		for (int j = 0; j < ecuFlashInfo.size(); j++) {
			AppLogger.getInstance(appContext).log(TAG, "updateTask..ECU=" + ecuFlashInfo.get(j)
					.getEcuName(), false);
			EcuItem item = ecuItemMap.get(ecuFlashInfo.get(j).getEcuName());
			if (item == null) {
				item = new EcuItem();

				String ecuPath = FileUtils.getDownloadRoot(appContext, "")
						+ ecuFlashInfo.get(j)
						.getEcuName();
				item.setFlashPath(ecuPath);
				if (resData != null && resData.size() > 0) {
					if (resData.get(ecuFlashInfo.get(j).getEcuName()) != null) {

						// versions of this ECU, sorted by index; the last one is used
						Map<String, DetailItem> mapList = (Map<String, DetailItem>) resData
								.get(ecuFlashInfo.get(j).getEcuName());
						List<DetailItem> versionList = new ArrayList<DetailItem>();
						versionList.addAll(mapList.values());
						// Versions are sorted by ascending index, and the highest one is shown.
						// For example, indexes 1, 3, 2 sort to 1, 2, 3, and the entry with 3 is
						// used. All versions still go into softVersionList and softVersionByCode.
						Collections.sort(versionList, new Comparator<DetailItem>() {

							@Override
							public int compare(DetailItem lhs, DetailItem rhs) {
								return Integer.valueOf(lhs.getIndex()) - Integer.valueOf(rhs.getIndex());
							}
						});
						// The switch has only a default branch, so its body runs for every ECU
						// that reaches it.
						switch (Integer.valueOf(0)) {

							default:
								DetailItem res = versionList.get(versionList.size() - 1);
								item.setCurrentAppVer(getAppSoftVersion(
										ecuFlashInfo.get(j)
												.getVersion()));
								item.setCurrentCalVer(getCalSoftVersion(
										ecuFlashInfo.get(j)
												.getVersion()));
								item.setEcu(ecuFlashInfo.get(j)
										.getEcuName());
								item.setForceUpdate(res.getIsForceUpdate().equals("1"));
								if (res.getIsForceUpdate().equals("1")) {
									item.setChecked(true);
								}
								item.setTaskCode(res.getCode());
								item.setPartNumber(res.getPartNumber());
								item.setUpdateAppVer(TextUtils.isEmpty(res.getAppSoftWareVer()) ? "/"
										: res.getAppSoftWareVer());
								item.setUpdateCalVer(
										TextUtils.isEmpty(res.getCalSoftWareVer()) ? "/" : res.getCalSoftWareVer());
								item.setState(0);
								item.setUpgradeType(1);
								softVersionList.addAll(versionList);
								for (DetailItem detailItem : versionList) {
									softVersionByCode.put(detailItem.getCode(),
											detailItem);
								}
						}

					} else if (ecuFlashInfo.get(j).getArrEcuFile() != null && ecuFlashInfo.get(j).getArrEcuFile().size() > 0
							&& !TextUtils.isEmpty(ecuFlashInfo.get(j).getArrEcuFile().get(0).fileContent)) {
						// the file content holds the task code of a whole package
						String taskCode = ecuFlashInfo.get(j).getArrEcuFile().get(0).fileContent;
						AppLogger.getInstance(appContext).log(TAG, "wholetaskcode=" + taskCode, false);
						// Same lookup as in updateHistoryTasks, including the retry with the slash
						// unescaped.
						Object object = resData.get(taskCode);
						if (object == null && taskCode.contains("\\/")) {
							object = resData.get(ecuFlashInfo.get(j).getArrEcuFile().get(0).fileContent.replace("\\/", "/"));
						}
						if (object instanceof DetailItem) {
							item.setCurrentAppVer(getAppSoftVersion(
									ecuFlashInfo.get(j)
											.getVersion()));
							item.setCurrentCalVer(getCalSoftVersion(
									ecuFlashInfo.get(j)
											.getVersion()));
							item.setEcu(ecuFlashInfo.get(j)
									.getEcuName());
							DetailItem res = (DetailItem) object;
							item.setForceUpdate(res.getIsForceUpdate().equals("1"));
							if (res.getIsForceUpdate().equals("1")) {
								item.setChecked(true);
							}
							item.setTaskCode(res.getCode());
							item.setPartNumber(res.getPartNumber());
							item.setUpdateAppVer(TextUtils.isEmpty(res.getAppSoftWareVer()) ? "/"
									: res.getAppSoftWareVer());
							item.setUpdateCalVer(
									TextUtils.isEmpty(res.getCalSoftWareVer()) ? "/" : res.getCalSoftWareVer());
							item.setState(0);
							item.setUpgradeType(1);
							softVersionByCode.put(res.getCode(), res);
							softVersionList.add(res);
						}
					} else {
						// Without a versions map or a whole-package code, the ECU is offered from
						// its own data. This route reads getArrEcuFile().get(0), so it expects at
						// least one device file.
						item.setCurrentAppVer(getAppSoftVersion(
								ecuFlashInfo.get(j)
										.getVersion()));
						item.setCurrentCalVer(getCalSoftVersion(
								ecuFlashInfo.get(j)
										.getVersion()));
						item.setEcu(ecuFlashInfo.get(j)
								.getEcuName());
						item.setEcu(ecuFlashInfo.get(j)
								.getEcuName());
						item.setForceUpdate(
								ecuFlashInfo.get(j)
										.isbChilck());
						if (ecuFlashInfo.get(j).isbChilck()) {
							item.setChecked(true);
						}

						item.setUpdateAppVer(getAppSoftVersion(
								ecuFlashInfo.get(j)
										.getArrEcuFile().get(0).fileVersion));
						item.setUpdateCalVer(getCalSoftVersion(
								ecuFlashInfo.get(j)
										.getArrEcuFile().get(0).fileVersion));
						item.setState(0);

						// The part number comes from the config entry for this ECU.
						item.setPartNumber(
								FileUtils.getConfigValue(ConfigManager.getInstance().getConfig(), "", ecuFlashInfo.get(j).getEcuName(),
										"PartNumber"));
						EcuSelectBean select = new EcuSelectBean();
						select.setEcu(item.getEcu());
						// upgradeType 0 and the ecuSelectList entry send this ECU through the name
						// query; the 103 reply then builds URLs from ecuFileInfoMap.
						item.setUpgradeType(0);
						ecuSelectList.add(select);

						ecuFileInfoMap.put(ecuFlashInfo.get(j)
								.getEcuName(), ecuFlashInfo.get(j)
								.getArrEcuFile());
					}

				} else {
					item.setCurrentAppVer(getAppSoftVersion(
							ecuFlashInfo.get(j)
									.getVersion()));
					item.setCurrentCalVer(getCalSoftVersion(
							ecuFlashInfo.get(j)
									.getVersion()));
					item.setEcu(ecuFlashInfo.get(j)
							.getEcuName());
					item.setForceUpdate(
							ecuFlashInfo.get(j)
									.isbChilck());
					if (ecuFlashInfo.get(j).isbChilck()) {
						item.setChecked(true);
					}
					item.setUpdateAppVer(getAppSoftVersion(
							ecuFlashInfo.get(j).getArrEcuFile().get(0).fileVersion));
					item.setUpdateCalVer(getCalSoftVersion(
							ecuFlashInfo.get(j).getArrEcuFile().get(0).fileVersion));
					item.setState(0);

					item.setPartNumber(FileUtils.getConfigValue(ConfigManager.getInstance().getConfig(), "",
							ecuFlashInfo.get(j).getEcuName(),
							"PartNumber"));
					EcuSelectBean select = new EcuSelectBean();
					select.setEcu(item.getEcu());
					item.setUpgradeType(0);
					ecuSelectList.add(select);
					ecuFileInfoMap
							.put(ecuFlashInfo.get(j).getEcuName(),
									ecuFlashInfo.get(j).getArrEcuFile());
				}
				ecuItemMap.put(item.getEcu(), item);
			} else {
				// known ECU: reset it, or mark it as already downloaded
				if(item.getState()==0||item.getState()==13 || item.getState()==1){
					item.setState(0);
				}else{
					item.setState(3);
				}
				// A repeated ECU keeps its object. States 0, 13 and 1 return to 0, and any other
				// becomes 3, which queryDownloadAddress skips. Only forced items stay checked.
				item.setChecked(item.isForceUpdate());
			}
			tempList.add(item);
		}

		updateEcuList(tempList, false);

		EcuListBean beans = new EcuListBean();
		beans.setCheryEcuList(tempList);
		FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_UPGRADE_TASK")
				.setOntherInfo(beans);
	}

	/**
	 * Adapter callback after an item's box changes. An uncheck clears the select-all box; a check
	 * sets it only when every item is checked.
	 */
	@Override
	public void onAllCheckedChanged(boolean checked) {
		if (!checked) {
			allCheckBox.setChecked(false);
		} else {
			List<EcuItem> items = adapter.getItems();
			if (items != null && items.size() > 0) {
				boolean allChecked = true;
				for (int i = 0; i < items.size(); i++) {
					if (!items.get(i).isChecked()) {
						allChecked = false;
					}
				}
				allCheckBox.setChecked(allChecked);
			}
		}
	}

	/**
	 * Error statuses 5 and 6 share netErrorFlag with the query replies. If the last expected reply
	 * ends in error, taskCount is cleared and the download phase ends; an earlier error only marks
	 * the next reply as the last. Status 104 hides the loading of the history query and moves on
	 * to the usual start confirmation.
	 */
	@Override
	public void onStatusChanged(int status, int result) {
		switch (status) {
			case 5:
			case 6:
				if(netErrorFlag == 1){
					NToast.shortToast(appContext, R.string.chery_vds_net_error_download);
					AppLogger.getInstance(appContext).log(TAG, "\u7f51\u7edc\u5f02\u5e38\uff0c\u65e0\u6cd5\u4e0b\u8f7d",false);
					taskCount=0;
					onDownloadFinished(null,null);

				}
				netErrorFlag =1;
				break;
			case 104:
				DialogUtils.hideLoading(appContext);
				new ConfirmDialog() {
					@Override
					public void onConfirm() {
						flashState = 1;
						netErrorFlag=0;
						operationButton.setEnabled(false);
						allCheckBox.setEnabled(false);
						if (adapter.getCount() > 0) {
							retryDownload = false;
							taskCount = 0;
							DownloadManager2.getInstance(appContext)
									.clearTasks();
							queryDownloadAddress();
						}
					}

					@Override
					public void onCancel() {

					}
				}.show(appContext, R.string.chery_vds_before_flash_tips_dialog_titile,
						R.string.chery_vds_before_flash_tips, false);
				break;
		}
	}

	/**
	 * Ignored once a flash has ended (rebrushPending). An item without history shows a toast and
	 * no popup.
	 */
	@Override
	public void onHistoryClick(View historyView, EcuItem item) {
		if (rebrushPending) {
			return;
		}
		anchorView = historyView;
		selectedEcu = item;
		if (selectedEcu.getHistorySoftVersions() == null) {
			NToast.shortToast(appContext, "\u65e0\u5386\u53f2\u7248\u672c\u4fe1\u606f");
			return;
		}

		showHistoryVersions(selectedEcu.getHistorySoftVersions());

	}

	@Override
	public void onProgressUpdate(int total, int progress) {
	}

	@Override
	public void onQueryFinished(SerializableBean data, int queryId) {
		// Adapter state 15 comes from cancelDownloads; replies that arrive after cancelling are
		// dropped.
		if(adapter.getAdapterState() == 15){
			// downloads were cancelled: ignore the result
		}else{
			AppLogger.getInstance(appContext).log(TAG, "onQueryFinished.." + queryId, false);
			switch (queryId) {
				// 102 answers the task-code query. Each returned file is matched to its entry
				// through softVersionByCode, and files with unknown codes are dropped. Whole
				// packages (isWholePackage "2") are grouped per task code into <root>/<ECU>/1.
				// Differential files are grouped per ECU, with one sub-package per task code in
				// <root>/<ECU>/<index>.
				case 102:
					SupportInfoResponse response = (SupportInfoResponse) data;
					if (response != null && "1".equals(response.getCode())) {

						FlashProcessHolder.instance
								.getCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS")
								.setRequestResult(appContext.getResources().getString(
										R.string.chery_report_process_success));

						List<SoftDetailItem> lst = response.getDetail();
						if (lst != null && lst.size() > 0) {
							Map<String,DownloadPackage> diffZenlaNo = new HashMap<String,DownloadPackage>();
							Map<String,DownloadPackage> wholePackageList = new HashMap<String,DownloadPackage>();
							for (int i = 0; i < lst.size(); i++) {
								SoftDetailItem detail = lst.get(i);
								DetailItem result = softVersionByCode.get(detail.getTaskCode());
								if(result != null){
									List<String> fileNames = ecuFileNamesMap.get(result.getEcu());
									if(fileNames != null){

									}else{
										fileNames = new ArrayList<String>();
									}
									if(result.getIsWholePackage().equals("2")){
										// whole package
										DownloadPackage wholePackage = wholePackageList.get(result.getCode());
										if(wholePackage == null){
											wholePackage = new DownloadPackage();
											wholePackage.setEcu(result.getEcu());
											wholePackage.setWholePackage(true);
											wholePackage.setIsinitialPacket(false);
											wholePackage.setPath(FileUtils.getDownloadRoot(appContext, "") + result.getEcu()+"/"+1);
											wholePackageList.put(result.getCode(),wholePackage);
										}
										List<DownloadPackage.DownloadUrlBean> urlBeans = wholePackage.getUrlBeans();
										DownloadPackage.DownloadUrlBean urlBean = wholePackage.new DownloadUrlBean();
										String fileTypeTemp = detail.getCode();
										// A file without a code is dropped. With RSA support,
										// files whose code is not Zip_Sw are flagged no-download:
										// their size is not counted, and renameOrDeleteFiles later
										// renames them.
										if(TextUtils.isEmpty(fileTypeTemp)) {
											continue;
										}else if (!"Zip_Sw".equalsIgnoreCase(fileTypeTemp)
												&& !"".equalsIgnoreCase(fileTypeTemp)
												&& response.isSupportRsa156()) {
											urlBean.setNoNeeDownload(true);
										}
										String fileType = fileTypeTemp.toUpperCase();
										String filePath = FileUtils.getDownloadRoot(appContext, "") + result.getEcu()+"/"+1;
										String temporaryPath=FileUtils.getTempDir(appContext, "") + result.getEcu();
										// The local name is the upper-cased code, "_", and the
										// server name; for example, code "Zip_Sw" with a.zip gives
										// "ZIP_SW_a.zip".
										String fileName = fileType + "_" +detail.getFileName();
										// Entries whose local file or temp folder would land
										// outside the download or temp root are skipped.
										if (!isInsideDir(FileUtils.getDownloadRoot(appContext, ""), filePath + "/" + fileName)
												|| !isInsideDir(FileUtils.getTempDir(appContext, ""), temporaryPath)) {
											continue;
										}
										String url = "";
										// The host follows ServerConfig.usePrimaryHost, and each
										// host's RSA variant is used when the reply supports it.
										if(ServerConfig.usePrimaryHost){
											if(response.isSupportRsa156()){
												url = ServerConfig.primaryRsaUrl + detail.getAddress();
											}else{
												url = ServerConfig.primaryUrl + detail.getAddress();
											}
										}else{
											if(response.isSupportRsa156()){
												url = ServerConfig.secondaryRsaUrl + detail.getAddress();
											}else{
												url = ServerConfig.secondaryUrl + detail.getAddress();
											}
										}
										urlBean.setUrl(url);
										urlBean.setFileType(fileType);
										urlBean.setFileName(fileName);
										urlBean.setFilePath(filePath);
										// Whole packages get a temp folder only without RSA
										// support; differential files always get one.
										if(!response.isSupportRsa156()){
											urlBean.setTemporaryPath(temporaryPath);
										}
										urlBean.setFileNameService(detail.getFileName());
										if(!urlBean.isNoNeeDownload()){
											urlBean.setFileSize(detail.getAttachmentSize());
											wholePackage.setFileSize(wholePackage.getFileSize() + detail.getAttachmentSize());
										}
										urlBeans.add(urlBean);
										fileNames.add(fileName);

									}else{
										// differential packages, grouped by ECU
										DownloadPackage diffSofts =  diffZenlaNo.get(result.getEcu());
										if(diffSofts == null){
											diffSofts = new DownloadPackage();
											diffSofts.setEcu(result.getEcu());
											diffSofts.setWholePackage(false);
											diffSofts.setIsinitialPacket(false);
											diffSofts.setPath(FileUtils.getDownloadRoot(appContext, "") + result.getEcu());
											diffZenlaNo.put(result.getEcu(),diffSofts);
										}
										Map<String,DownloadPackage> downloadPackageMap = diffSofts.getDiffSoftDownloadBean();
										DownloadPackage diffSoft = downloadPackageMap.get(result.getCode());
										if(diffSoft == null){
											diffSoft = new DownloadPackage();
											diffSoft.setEcu(result.getEcu());
											downloadPackageMap.put(result.getCode(),diffSoft);
										}
										List<DownloadPackage.DownloadUrlBean> urlBeans = diffSoft.getUrlBeans();
										DownloadPackage.DownloadUrlBean urlBean = diffSoft.new DownloadUrlBean();
										String fileTypeTemp = detail.getCode();
										if(TextUtils.isEmpty(fileTypeTemp)) {
											continue;
										}else if (!"Zip_Sw".equalsIgnoreCase(fileTypeTemp)
												&& !"".equalsIgnoreCase(fileTypeTemp)
												&& response.isSupportRsa156()) {
											urlBean.setNoNeeDownload(true);
										}
										String fileType = fileTypeTemp.toUpperCase();
										// Differential files land in a folder named after the
										// entry's index, so several versions of one ECU stay
										// apart.
										String filePath = FileUtils.getDownloadRoot(appContext, "") + result.getEcu()+"/"+result.getIndex();
										String temporaryPath=FileUtils.getTempDir(appContext, "") + result.getEcu();
										String fileName = fileType + "_" +detail.getFileName();
										if (!isInsideDir(FileUtils.getDownloadRoot(appContext, ""), filePath + "/" + fileName)
												|| !isInsideDir(FileUtils.getTempDir(appContext, ""), temporaryPath)) {
											continue;
										}
										String url = "";
										if(ServerConfig.usePrimaryHost){
											if(response.isSupportRsa156()){
												url = ServerConfig.primaryRsaUrl + detail.getAddress();
											}else{
												url = ServerConfig.primaryUrl + detail.getAddress();
											}
										}else{
											if(response.isSupportRsa156()){
												url = ServerConfig.secondaryRsaUrl + detail.getAddress();
											}else{
												url = ServerConfig.secondaryUrl + detail.getAddress();
											}
										}
										urlBean.setUrl(url);
										urlBean.setFileType(fileType);
										urlBean.setFileName(fileName);
										urlBean.setFilePath(filePath);
										urlBean.setTemporaryPath(temporaryPath);
										urlBean.setFileNameService(detail.getFileName());
										if(!urlBean.isNoNeeDownload()){
											urlBean.setFileSize(detail.getAttachmentSize());
											diffSofts.setFileSize(diffSofts.getFileSize() + detail.getAttachmentSize());
										}
										urlBeans.add(urlBean);
										fileNames.add(fileName);
									}
									// Names are recorded per ECU for the cleanup in the
									// onFlashEnded methods.
									ecuFileNamesMap.put(result.getEcu(),fileNames);
								}
							}

							// One pipeline slot per whole package and one per differential ECU
							// group.
							taskCount += wholePackageList.size();
							taskCount += diffZenlaNo.size();
							DownloadListBean beans = new DownloadListBean();
							List<DownloadPackage> beanList = new ArrayList<DownloadPackage>();
							for (Map.Entry<String, DownloadPackage> entry : wholePackageList.entrySet()) {
								beanList.add(entry.getValue());
								DownloadManager2.getInstance(appContext).addTask(entry.getValue(), new DownloadListener2() {
									@Override
									public void onStart(DownloadPackage downloadBean) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState(2);
											// Whole-package listeners store the package on the
											// item; startFlashDownload passes it to
											// renameOrDeleteFiles.
											ecuItemMap.get(downloadBean.getEcu()).setCherySoftDownloadBean(downloadBean);
											adapter.notifyDataSetChanged();
										}
									}
									@Override
									public void onFinish(DownloadPackage downloadBean, boolean status) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											// A true status gives 3 and false gives 13;
											// onDownloadFinished then decides the next step from
											// that state.
											ecuItemMap.get(downloadBean.getEcu()).setState((status == true) ? 3 : 13);
											ecuItemMap.get(downloadBean.getEcu()).setCherySoftDownloadBean(downloadBean);
											adapter.notifyDataSetChanged();
										}
										onDownloadFinished(downloadBean, ecuItemMap.get(downloadBean.getEcu()));
									}
									@Override
									public void onProgress(DownloadPackage downloadBean, int progress) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState(2);
											ecuItemMap.get(downloadBean.getEcu()).setUpdatePercent(progress);
											adapter.notifyDataSetChanged();
										}
									}

									@Override
									public void onCancel(DownloadPackage downloadBean) {

									}
								});

							}
							for (Map.Entry<String, DownloadPackage> entry : diffZenlaNo.entrySet()) {
								beanList.add(entry.getValue());
								DownloadManager2.getInstance(appContext).addTask(entry.getValue(), new DownloadListener2() {
									@Override
									public void onStart(DownloadPackage downloadBean) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState(2);
											adapter.notifyDataSetChanged();
										}
									}
									@Override
									public void onFinish(DownloadPackage downloadBean, boolean status) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState((status == true) ? 3 : 13);
											adapter.notifyDataSetChanged();
										}
										onDownloadFinished(downloadBean, ecuItemMap.get(downloadBean.getEcu()));
									}
									@Override
									public void onProgress(DownloadPackage downloadBean, int progress) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState(2);
											ecuItemMap.get(downloadBean.getEcu()).setUpdatePercent(progress);
											adapter.notifyDataSetChanged();
										}
									}

									@Override
									public void onCancel(DownloadPackage downloadBean) {

									}
								});

							}
							beans.setCherySoftDownloadBeanList(beanList);
							FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS").setOntherInfo(beans);
						}
					} else {
						FlashProcessHolder.instance
								.getCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS")
								.setRequestResult(appContext.getResources().getString(
										R.string.chery_report_process_failed)
										+ appContext.getResources()
										.getString(R.string.chery_vds_server_error));

						NToast.shortToast(appContext, R.string.chery_vds_server_error);

					}
					// Last expected reply: with nothing queued the download phase ends at once;
					// otherwise the queued downloads start.
					if(netErrorFlag == 1){
						if(DownloadManager2.getInstance(appContext).isEmpty()){
							NToast.shortToast(appContext, R.string.chery_vds_server_error);
							taskCount = 0;
							onDownloadFinished(null,null);
						}else{
							DownloadManager2.getInstance(appContext).executeAll();
						}
					}
					netErrorFlag = 1;
					break;
				// 103 answers the ECU-name query. It builds one whole, initial package per ECU
				// with folder <root>/<ECU>, and its files go in <root>/<ECU>/1. Each device file
				// in ecuFileInfoMap gets its own URL.
				case 103:
					InitialDownloadResponse initialResponse = (InitialDownloadResponse) data;
					if (initialResponse != null && "1".equals(initialResponse.getCode())) {

						FlashProcessHolder.instance
								.getCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS")
								.setRequestResult(appContext.getResources().getString(
										R.string.chery_report_process_success));

						List<InitialDownloadItem> lst = initialResponse.getDetail();
						if (lst != null && lst.size() > 0) {
							Map<String,DownloadPackage> initialZenlaNo = new HashMap<String,DownloadPackage>();
							for (int i = 0; i < lst.size(); i++) {
								InitialDownloadItem detail = lst.get(i);
								DownloadPackage initialPackage = initialZenlaNo.get(detail.getEcu());
								if(initialPackage == null){
									initialPackage = new DownloadPackage();
									initialPackage.setEcu(detail.getEcu());
									initialPackage.setWholePackage(true);
									initialPackage.setIsinitialPacket(true);
									initialPackage.setPath(FileUtils.getDownloadRoot(appContext, "") + detail.getEcu());
									initialZenlaNo.put(detail.getEcu(),initialPackage);
								}

								// setFileSize runs for each returned item, so an ECU listed more
								// than once keeps the last size.
								initialPackage.setFileSize(detail.getAttachmentSize());
								List<String> fileNames = ecuFileNamesMap.get(detail.getEcu());
								if(fileNames != null){

								}else{
									fileNames = new ArrayList<String>();
								}
								List<DownloadPackage.DownloadUrlBean> urlBeans = initialPackage.getUrlBeans();
								if(urlBeans == null){
									urlBeans = new ArrayList<DownloadPackage.DownloadUrlBean>();
									initialPackage.setUrlBeans(urlBeans);
								}
								String filePath = FileUtils.getDownloadRoot(appContext, "") + detail.getEcu()+"/"+1;
								String temporaryPath=FileUtils.getTempDir(appContext, "") + detail.getEcu();

								List<BasicECUFlashShowBean.ECUFlshFileInfo> fileInfos = ecuFileInfoMap.get(detail.getEcu());
								if(fileInfos != null && fileInfos.size() > 0){
									for (int j = 0; j<fileInfos.size();j++){
										if (!isInsideDir(FileUtils.getDownloadRoot(appContext, ""), filePath + "/" + fileInfos.get(j).fileName)
												|| !isInsideDir(FileUtils.getTempDir(appContext, ""), temporaryPath)) {
											continue;
										}
										DownloadPackage.DownloadUrlBean urlBean = initialPackage.new DownloadUrlBean();
										String url = "";
										if(ServerConfig.usePrimaryHost){
											// URL = RSA host + returned address + device file
											// name.
											url = ServerConfig.primaryRsaUrl+ detail.getAddress() +fileInfos.get(j).fileName;
										}else{
											url = ServerConfig.secondaryRsaUrl + detail.getAddress() +fileInfos.get(j).fileName;
										}
										urlBean.setFilePath(filePath);
										urlBean.setTemporaryPath(temporaryPath);
										urlBean.setFileName(fileInfos.get(j).fileName);
										urlBean.setUrl(url);
										urlBeans.add(urlBean);
										fileNames.add(fileInfos.get(j).fileName);
									}

								}
								ecuFileNamesMap.put(detail.getEcu(),fileNames);

							}

							// One pipeline slot per ECU package.
							taskCount += initialZenlaNo.size();
							DownloadListBean beans = new DownloadListBean();
							List<DownloadPackage> beanList = new ArrayList<DownloadPackage>();
							for (Map.Entry<String, DownloadPackage> entry : initialZenlaNo.entrySet()) {
								beanList.add(entry.getValue());
								DownloadManager2.getInstance(appContext).addTask(entry.getValue(), new DownloadListener2() {
									@Override
									public void onStart(DownloadPackage downloadBean) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState(2);
											adapter.notifyDataSetChanged();
										}
									}
									@Override
									public void onFinish(DownloadPackage downloadBean, boolean status) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState((status == true) ? 3 : 13);
											adapter.notifyDataSetChanged();
										}
										onDownloadFinished(downloadBean, ecuItemMap.get(downloadBean.getEcu()));
									}
									@Override
									public void onProgress(DownloadPackage downloadBean, int progress) {
										if (ecuItemMap.get(downloadBean.getEcu()) != null) {
											ecuItemMap.get(downloadBean.getEcu()).setState(2);
											ecuItemMap.get(downloadBean.getEcu()).setUpdatePercent(progress);
											adapter.notifyDataSetChanged();
										}
									}

									@Override
									public void onCancel(DownloadPackage downloadBean) {
									}
								});

							}
							beans.setCherySoftDownloadBeanList(beanList);
							FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS").setOntherInfo(beans);
						}
					} else {
						FlashProcessHolder.instance
								.getCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS")
								.setRequestResult(appContext.getResources().getString(
										R.string.chery_report_process_failed));

						NToast.shortToast(appContext, R.string.chery_vds_server_error);
					}
					if(netErrorFlag == 1){
						if(DownloadManager2.getInstance(appContext).isEmpty()){
							NToast.shortToast(appContext, R.string.chery_vds_server_error);
							taskCount = 0;
							onDownloadFinished(null,null);
						}else{
							DownloadManager2.getInstance(appContext).executeAll();
						}
					}
					netErrorFlag = 1;
					break;
				// 104 answers the history query. Entries whose task code matches the markers
				// tested below are gathered into a HistoryVersionDialog, whose confirm leads to
				// showBeforeFlashTips. With no such entry, the tips are shown directly.
				case 104:
					DialogUtils.hideLoading(appContext);
					SoftwareHistory history = (SoftwareHistory) data;
					HistoryVersionDialog dialog = null;
					if (history != null) {
						List<SoftwareVersionInfo> infos = history.getHistorySoftVersions();
						if (infos != null && infos.size() > 0) {
							for (int i = 0; i < infos.size(); i++) {
								String taskCode = infos.get(i).getTaskCode();
								if (!TextUtils.isEmpty(taskCode) && (taskCode.contains("")
										|| taskCode.contains("Brush back to the old version"))) {
									if (dialog == null) {
										dialog = new HistoryVersionDialog(appContext) {

											@Override
											public void onConfirm() {
												showBeforeFlashTips();
											}

											@Override
											public void onCancel() {

											}
										};
									}
									dialog.addVersionItem(infos.get(i));
								}
							}
						}
					}
					if (dialog == null) {
						showBeforeFlashTips();
					} else {
						dialog.showDialog(R.string.chery_vds_before_flash_tips_dialog_titile, false);
					}
					break;
			}
		}

	}



	/**
	 * Re-enables the operation button and unregisters the receiver. shutdownNow then stops the
	 * pool and tries to interrupt any running CheckTask or ZipTask. The handler and
	 * onDownloadFinished build a new pool if work is submitted later.
	 */
	@Override
	public void onStop() {
		super.onStop();
		operationButton.setEnabled(true);
		AppLogger.getInstance(appContext).log(TAG, "onStop", false);
		appContext.unregisterReceiver(reportReceiver);
		downloadExecutor.shutdownNow();
	}

}
