/*
 * Shows a web page in an SDK WebView and links it to the native diagnosis flow. handleIntentParams
 * reads the launching intent, on create and on each new intent, into the url, usage and report
 * fields. It then sets the title and title-bar buttons, and loadPageUrl either posts form
 * parameters or loads a URL. The page calls back through the JavaScript interface to set a home
 * URL, toggle the print button, close the screen or start a plate scan, and the scan result
 * returns through onActivityResult. Page file inputs open a photo-or-gallery picker whose result
 * goes back through stored upload callbacks, while load progress reaches the progress bar as
 * messages to the main-thread handler.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.report2.TitleMenuListener;
import app.api.QueryCallback;
import app.config.DeviceUtils2;
import app.diag.checkitem.PhotoUploader;
import app.maintain.launcher.DiagnoseLauncher;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.SettingsFlags;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.home.item.WebViewHelper;
import app.ui.listener.ProgressCallback;
import app.util2.AppUtils;
import app.util2.CameraLauncher;
import app.util2.PrintUtil;
import app.vin.query.ModeUtils;
import app.util2.StringUtils;
import app.log.Logger;
import core.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 混合开发页面
 */
public class HealthXWalkActivity extends BaseActivity {
	public Context context;
	/**
	 * Page address taken from the intent; loadPageUrl may append a query string to this field, so
	 * after loading it can differ from the intent value.
	 */
	public String url = "";
	public WebView webView;
	public HealthWebViewClient webViewClient;
	/**
	 * Entry marker from the intent, default "0". "101" selects home-page mode in
	 * handleIntentParams, "2" and "103" make loadPageUrl post parameters, and SettingsFlags checks
	 * on it choose the title and the close callbacks.
	 */
	public String usage = "0";
	/**
	 * Identifiers passed to the page, either in urlParameter or in a query string. The home-page
	 * branch clears diagId, token and vinCode, so loadPageUrl then falls back to a plain load.
	 */
	public String diagId,token,vinCode,userId,diagDate,serialNo,mobile;
	//返回到诊断主页时需要重新加载URL
	public String homeUrl;
	/**
	 * Only one confirm dialog is kept; showConfirmDialog dismisses the previous one before
	 * creating another.
	 */
	public MessageDialog confirmDialog;
	//诊断书生成参数
	public String urlParameter;

	/**
	 * Passed to startPlateScan and matched in handleActivityResult to route the result to
	 * handleScanResult; it must stay distinct from the picker request codes 1 and 2 handled there.
	 */
	public final int REQUEST_CODE = 4881;   //扫描车牌的请求码
	
	public boolean allowSslError = false;

	public ProgressBar progressBar;

	public TextView printButton;

	/** 报告预览，展示和例报告模式 */
	public boolean isReportShow = false, isDemoReport = false;
	
	/**
	 * Set true once initWebView has run in onCreate; while false, confirming exit only finishes
	 * and reports a close, without consulting the stored web command.
	 */
	public boolean isContentReady = false;
	
	public int pageTitleResId = R.string.health_btn_diagnose;
	public int progress = 0;
	
	/**网址是否是主页*/
	public boolean isHomePage = false;
	/**是否使用NewUI流程的首页登录*/
	public boolean isNewHomePageLogin = false;

	/**
	 * Starts the camera and gallery pickers; created at the end of onCreate, and used only after
	 * the user picks an option in showImagePicker.
	 */
	public CameraLauncher fileHelper;
	/**
	 * Pending answers for a page file input: the single-Uri form comes from openFileChooser, the
	 * array form from onShowFileChooser. notifyFileChosen delivers to whichever is set and then
	 * nulls both.
	 */
	public ValueCallback<Uri> uploadCallback;
	public ValueCallback<Uri[]> uploadCallbackArray;
	
	/**
	 * Target file of the photo being taken; set in the picker just before the camera starts and
	 * read back when request code 1 returns.
	 */
	public String photoPath;
	public String imageCacheDir;
	public WebSettings webSettings;

	/**
	 * Sets the layout and landscape orientation, configures the WebView, then processes the launch
	 * intent, which starts the first page load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatEnabled = false;
		context = this;
		setContentView(R.layout.layout_denso_xwalk_activity);
		allowSslError = SettingsFlags.apkInfoMissing;
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		if(Build.VERSION.SDK_INT >= 18){//修复android7.0文件访问权限问题
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
	        StrictMode.setVmPolicy(builder.build());
	        builder.detectFileUriExposure();
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Must precede handleIntentParams, because loadPageUrl calls webView, which is only
		// assigned here.
		initWebView();
		isContentReady = true;
		handleIntentParams(getIntent());
		if(fileHelper==null){
			fileHelper = new CameraLauncher(context, this);
		}
	}

	/**
	 * A reused activity gets its new intent here and reloads. Fields the new intent does not set,
	 * such as userId or serialNo, keep their earlier values.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntentParams(intent);
	}

	/**
	 * Object exposed to page script. Its UI changes are posted with runOnUiThread rather than made
	 * directly inside the bridge calls.
	 */
	public class HealthJsInterface {
		@JavascriptInterface
		public void setMessage(final String message) {
			Logger.i("haizhi","------xwalk  setMessage------:"+message);
			try {
				JSONObject jsonObject = new JSONObject(message);
				int type = jsonObject.getInt("type");
				switch (type) {
				case 0:
					homeUrl = jsonObject.getString("url");
					runOnUiThread(new Runnable() {
						public void run() {
							setTitleRightItemsVisible(true, 0);
						}
					});
					break;

				case 1:
					final boolean print = jsonObject.optBoolean("print", false);
					runOnUiThread(new Runnable() {
						public void run() {
							if (print) {
								printButton.setVisibility(View.VISIBLE);
							} else {
								printButton.setVisibility(View.GONE);
							}
						}
					});
					break;

				case 2:
					// finish() only requests the close, so the posted runnable still runs
					// afterwards. It reads "url" from the same parsed object, and a missing key is
					// caught inside the runnable.
					finish();
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								SettingsFlags.getInstance().getChameleon().
										reportHistoryFile(usage, jsonObject.getString("url"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Constant answer to the page; print is reported as enabled on every call.
		 */
		@JavascriptInterface
		public boolean isEndblePrint(){
			return true;
		}
		@JavascriptInterface
		public boolean isEndbleAC(){
			return true;
		}
		/**
		 * Results 6, 7 and 8 store the value as the web command and open the plate scanner with
		 * REQUEST_CODE. Any other value closes the screen and notifies the object from
		 * getChameleon(). In diagnose mode it passes whether the result was 0, otherwise the raw
		 * result and usage. Example: result 0 in diagnose mode closes with true.
		 */
		@JavascriptInterface
		public void setResult(final int result) {
			Logger.i("haizhi","------xwalk  setResult int------:"+result);

			runOnUiThread(new Runnable() {
				public void run() {
					if (result == 6 || result == 7 || result == 8) {
						// Read back in showExitConfirm, where commands 7 and 8 route the exit
						// through exitDiagnose.
						SettingsFlags.getInstance().setDensoWebCmd(result);
						DiagnoseSession.getInstance().startPlateScan(HealthXWalkActivity.this,REQUEST_CODE);
					}else {
						finish();
						if (SettingsFlags.getInstance().isDiagnoseMode(usage)){
							SettingsFlags.getInstance().getChameleon().onDensoCheckDialogClosed(result == 0);
						}else {
							SettingsFlags.getInstance().getChameleon().onDensoCheckResult(
									result, usage);
						}
					}
				}
			});
		}
	}

	/**
	 * Keeps navigation inside this WebView and drives progress-bar visibility through handler
	 * messages.
	 */
	public class HealthWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Logger.d("haizhi","web:onReceivedSslError:");
			super.onReceivedSslError(view,handler,error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every navigated link itself instead of passing
			// it to another app.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			// onLoadFailed is empty in this class, so a failed load changes nothing beyond what
			// the WebView itself shows.
			HealthXWalkActivity.this.onLoadFailed();
		
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Sent through the handler so the progress bar is only touched on the main thread.
			handler.obtainMessage(MESSAGE_HIDE_PROGRESSBAR).sendToTarget();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			handler.obtainMessage(MESSAGE_SHOW_PROGRESSBAR).sendToTarget();
		}

	}

	/**
	 * A back key-down is consumed in every branch. It is dropped when isFastClick rejects it, goes
	 * back in web history when possible, and otherwise asks to confirm exit. Other keys go to the
	 * base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = ((keyCode == KeyEvent.KEYCODE_BACK) & (event
				.getAction() == KeyEvent.ACTION_DOWN));
		if (handled) {
			if (StringUtils.isFastClick(500, 9025)) {
				return true;
			} else {
				if (webView.canGoBack()){
					webView.goBack();
					return true;
				}
			
				showExitConfirm();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	/**
	 * Confirming closes the screen. When content is not ready, or a report or demo report is
	 * shown, it finishes at once. In the non-report case it also tells the diagnosis side the
	 * check was closed: in diagnose mode through the dialog-closed callback with false, otherwise
	 * through SettingsFlags.
	 */
	public final void showExitConfirm(){
		showConfirmDialog(R.string.health_denso_check_exit, new ConfirmDialogListener() {

			@Override
			public void onConfirm() {
				if (!isContentReady || isReportShow || isDemoReport) {
					finish();
					if (!isReportShow) {
						if (SettingsFlags.getInstance().isDiagnoseMode(usage)) {
							SettingsFlags.getInstance().getChameleon().onDensoCheckDialogClosed(false);
						} else {
							SettingsFlags.getInstance().onDensoCheckExit();
						}
					}
					return;
				}

				// For web commands 7 and 8, exitDiagnose is tried first; when it returns true the
				// activity stays open. Otherwise, and for every other command, the activity
				// finishes.
				switch (SettingsFlags.getInstance().getDensoWebCmd()) {
				case 7:
				case 8:
					if (DiagnoseSession.getInstance().exitDiagnose()){
						return;
					}
					Logger.i("haizhi","getDensoWebCmd 2:"+SettingsFlags.getInstance().getDensoWebCmd());
					break;
				}
				finish();
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Binds the views, configures the WebView settings, download handling and device-specific
	 * viewport and zoom. It registers the script bridge and the print action before any page is
	 * loaded.
	 */
	public final void initWebView() {

		webViewClient = new HealthWebViewClient();
		webView = (WebView) findViewById(R.id.webview);
		printButton = (TextView) findViewById(R.id.tv_print_btn);
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		// A 0–100 range matches the newProgress values forwarded by onProgressChanged.
		progressBar.setMax(100);
		
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new HealthChromeClient());
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		//https页面不加载http资源
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		//允许没有用户手势时播放媒体
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}

		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//开启DOM存储和数据库
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		//设置可以访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//支持地理位置
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);//不使用缓存
		webSettings.setTextZoom(100);
		// Remote debugging is enabled only on KitKat or later, and only when the app is built
		// debuggable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {//开启调试模式
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);// 是否使用file协议

		// Downloads are not handled by the WebView; every download URL is passed to openInBrowser
		// for an external app.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String s1, String s2,
										String s3, long l) {
				openInBrowser(url);
			}
		});

		// The first matching branch wins. Large or wide screens get a wide viewport, and two
		// model-string checks also set text zoom to 120 or 90 percent instead of the 100 set
		// above. Other devices use a wide viewport only when isMrAdaptation is true.
		if (DeviceUtils2.isLargeScreenDevice() || DeviceUtils2.isWideScreenDevice() ) {
			webSettings.setUseWideViewPort(true);
		}else if(Build.MODEL.contains("KOB2-AL00HN")){
			webSettings.setUseWideViewPort(true);
			webSettings.setTextZoom(120);
		}else if (Build.MODEL.contains("X-431 PRO3 V5.0") ||
				Build.MODEL.contains("AI System CN P10")) {
			webSettings.setUseWideViewPort(true);
			webSettings.setTextZoom(90);
		} else{
			if (GDApplication.isMrAdaptation()) {
				webSettings.setUseWideViewPort(true);
			}else {
				webSettings.setUseWideViewPort(false);
			}
		}
		// Registered before any load so page scripts can reach the bridge object under this name.
		webView.addJavascriptInterface(new HealthJsInterface(), "YuanZhengHealthDiagnose");
		printButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps rejected by isFastClick are ignored, so one press does not start several
				// print jobs.
				if (StringUtils.isFastClick(1000, 545)) {
					return;
				}
				PrintUtil.printTbsWebDocument(HealthXWalkActivity.this, webView);
			}
		});

	}

	/**
	 * Forwards load progress, location prompts and file-chooser requests from the page to this
	 * activity.
	 */
	public class HealthChromeClient extends WebChromeClient {
		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
			// The location prompt is delegated to WebViewHelper with the page origin and callback.
			WebViewHelper.askForLocation(HealthXWalkActivity.this, origin, callback);

			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress is boxed into msg.obj as an Integer; the handler casts it back.
			handler.obtainMessage(MESSAGE_PROGRESS_TAG, newProgress).sendToTarget();
		}
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// Returning true means this activity now owns the callback and must answer it.
			// notifyFileChosen does so on success, failure and picker cancel.
			uploadCallbackArray = filePathCallback;
			showImagePicker();
			return true;
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			super.openFileChooser(valueCallback, acceptType, capture);
			// Single-Uri variant of the file chooser; its answer also goes through
			// notifyFileChosen.
			uploadCallback = valueCallback;
			showImagePicker();
		}
	}
	
	private static final int MESSAGE_SHOW_PROGRESSBAR = 0;
	private static final int MESSAGE_HIDE_PROGRESSBAR = 1;
	private static final int MESSAGE_PROGRESS_TAG = 2;
	/**
	 * Created with the activity on the main thread, so its messages run on the main looper where
	 * the progress bar can be changed.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW_PROGRESSBAR:
				progressBar.setVisibility(View.VISIBLE);
				break;

			case MESSAGE_HIDE_PROGRESSBAR:
				progressBar.setVisibility(View.GONE);
				break;

			case MESSAGE_PROGRESS_TAG:
				// Assumes an Integer payload, which is the only type onProgressChanged sends with
				// this tag.
				int progress = (int) msg.obj;
				progressBar.setProgress(progress);
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Every result, whether from camera, gallery or plate scan, is routed by request code in
	 * handleActivityResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		handleActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 主动扫车牌的结果处理
     */
	public final void handleScanResult(int resultCode, Intent intent) {
		// The scan callback is cleared first, so it is released whichever result branch follows.
		DiagnoseSession.getInstance().setScanCallback(null);

		// An OK result without extras does nothing. Any result code other than OK and canceled
		// only clears the callback.
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				DiagnoseConstants.LICENSEPLATE = bundle.getString("result");
				// An empty scanned plate, for example "", starts auto diagnosis by serial number
				// and closes the screen.
				if (StringUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
					DiagnoseSession.getInstance().enterDiagModule(DiagnoseLauncher.getInstance().getSerialNo(), DiagnoseSession.autoDiagnoseFragmentName, 30);
					finish();
					return;
				}

				// A valid plate saves its photo when a path came back, records the plate in input
				// history and starts plate diagnosis behind a loading dialog. The first progress
				// report dismisses the dialog and finishes. An invalid plate shows a hint, clears
				// the stored plate and keeps the page open.
				if (StringUtils.isPlateNumber(DiagnoseConstants.LICENSEPLATE)) {
					DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
					Logger.d("XEE", "拍车牌:" + DiagnoseConstants.LICENSEPLATE + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH);
					if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH)) {
						ModeUtils mode = new ModeUtils(this);
						mode.savePlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, DiagnoseConstants.LICENSEPLATE);
					}
					AppUtils.saveInputHistory(HealthXWalkActivity.this, DiagnoseConstants.LICENSEPLATE, "plate_list");
					DialogUtils.showLoading(context);
					DiagnoseSession.getInstance().startDiagnoseWithPlate(DiagnoseLauncher.getInstance().getSerialNo(),DiagnoseConstants.LICENSEPLATE, 30, new ProgressCallback() {
						@Override
						public void onProgressChanged(int status) {
							DialogUtils.dismissLoading(context);
							finish();
						}
					});
				} else {
					ToastUtils.show(this,context.getString(R.string.input_plate_number_tip));
					DiagnoseConstants.LICENSEPLATE = "";
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A canceled scan clears both the shared plate constant and the session's plate.
			DiagnoseConstants.LICENSEPLATE = "";
			DiagnoseSession.getInstance().setLicensePlate("");
		}
	}

	/**
	 * Routes results by request code: 1 for the camera, 2 for the gallery and REQUEST_CODE for the
	 * plate scan; other codes are ignored. Any exception, for example while resolving a gallery
	 * path, answers a pending file input with null so the page is not left waiting.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			switch (requestCode) {
				case 1://拍照
					handleCameraResult(resultCode, photoPath);
					break;
				case 2://选择图片
					Uri result = null;
					// The picked content URI is resolved to a file path and re-wrapped as a file
					// Uri. A non-OK result discards it, so a canceled pick delivers null.
					if (intent != null) result = Uri.fromFile(new File(fileHelper.getPathFromUri(this,intent.getData())));
					if (resultCode != Activity.RESULT_OK) result = null;
					notifyFileChosen(result);
					break;
				case REQUEST_CODE:
					handleScanResult(resultCode, intent);
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
			notifyFileChosen(null);
		}
	}

	/**
	 * The photo is uploaded with PhotoUploader before the page gets its Uri. The upload runs for
	 * any resultCode; the code only decides whether a successful upload delivers the file Uri or
	 * null. An upload failure delivers null.
	 */
	public final void handleCameraResult(final int resultCode, final String path) {
		new PhotoUploader(context).upload(path, new QueryCallback() {
			@Override
			public void onFailure(int operateResult) {
				notifyFileChosen(null);
			}

			@Override
			public void onSuccess(Bundle resultData) {
				Uri result = Uri.fromFile(new File(path));
				if (resultCode != Activity.RESULT_OK) result = null;
				notifyFileChosen(result);
			}
		});
	}

	/**
	 * Delivers at most one Uri. The array form receives a one-element array, or null when there is
	 * no result. The finally block clears both callbacks even if a delivery throws.
	 */
	public final void notifyFileChosen(Uri result){
		try {
			if (this.uploadCallback != null) {
				this.uploadCallback.onReceiveValue(result);
			}
			if (this.uploadCallbackArray != null) {
				this.uploadCallbackArray.onReceiveValue(result != null ? new Uri[]{result} : null);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			this.uploadCallback = null;
			this.uploadCallbackArray = null;
		}
	}

	/**
	 * Opens the URL in any app that accepts ACTION_VIEW with the browsable category; it needs an
	 * installed handler for the URL's scheme.
	 */
	public final void openInBrowser(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * Title-bar home action. It prefers homeUrl, set by the intent or by page message type 0, and
	 * otherwise reloads url, which may already carry the query string added by loadPageUrl.
	 */
	public final void loadUrlOrHome(){
		if (!TextUtils.isEmpty(homeUrl)) {
			webView.loadUrl(homeUrl);
		}else {
			webView.loadUrl(url);
		}
	}
	/**
	 * Handles three kinds of launch. A home-page launch sets url and homeUrl from one extra and
	 * forces usage "101". A login-success launch takes only usage, the flag and url. Any other
	 * bundle is either a report preview or an ordinary check page. A null bundle changes no fields
	 * yet still reloads the current url.
	 */
	public final void handleIntentParams(Intent intent){
		isHomePage = false;
		// Clearing diagId, token and vinCode makes loadPageUrl skip parameter building and load
		// the home URL as it is.
		if (intent.hasExtra("isDensoHomePage")){
			homeUrl = url = intent.getStringExtra("densoNewUiHomeUrl");// 主页加载路径
			mobile = intent.getStringExtra("mobile");

			pageTitleResId = R.string.health_btn_diagnose;

			Logger.i("haizhi","isDensoHomePage url:"+url+" mobile:"+mobile);
			isReportShow = false;//是否是报告

			diagId = null;
			token = null;
			vinCode = null;
			usage = "101";

			isNewHomePageLogin = true;
		}else {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				isReportShow = false;
				isDemoReport = false;
				if (bundle.containsKey("isNewHomePageLoginSuccessLogic")){
					usage = bundle.getString("usage");// 入口标记
					isNewHomePageLogin = bundle.getBoolean("isNewHomePageLoginSuccessLogic");
					url = bundle.getString("web_denso_check_url");
				}else {
					// A report preview builds a URL-encoded form body for a POST. For example, a
					// vinCode of "AB 1" is sent as "vin_code=AB%201".
					if (bundle.containsKey("isReportShow") &&
							bundle.getBoolean("isReportShow")) {
						isReportShow = true;
						url = bundle.getString("web_denso_report_url");
						vinCode = bundle.getString("web_denso_report_vin");
						serialNo =  bundle.getString("web_denso_report_sn");
						diagId = bundle.getString("web_denso_report_diag_id");
						token =  bundle.getString("token24");
						userId = bundle.getString("user_id");
						diagDate =  bundle.getString("diag_date");
						urlParameter = "vin_code=" + Uri.encode(vinCode) + "&diag_id=" + Uri.encode(diagId) + "&diag_date=" + Uri.encode(diagDate)
								+ "&serial_no=" + Uri.encode(serialNo) + "&user_id=" + Uri.encode(userId) + "&token="
								+ Uri.encode(token);

						if (bundle.containsKey("isDemoReport")) {
							isDemoReport = bundle.getBoolean("isDemoReport");
						}
						Logger.i("haizhi", "进入WEB_REPORT_URL:" + url);
					} else {
						// An ordinary check page chooses its title from usage. Its identifiers are
						// overwritten only when the bundle holds the key, so absent keys keep
						// values from an earlier intent.
						url = bundle.getString("web_denso_check_url");// 主页加载路径
						usage = bundle.getString("usage");// 入口标记

						if (bundle.containsKey("densoNewUiHomeUrl")){
							homeUrl = bundle.getString("densoNewUiHomeUrl");// 主页加载路径
						}

						if (SettingsFlags.getInstance().isRepair(usage)) {
							pageTitleResId = R.string.health_btn_repair;
						} else if (SettingsFlags.getInstance().isQuickDiagnose(usage)) {//智能快速诊断
							pageTitleResId = R.string.health_btn_quick_diagnose;
						} else if (SettingsFlags.getInstance().isDailyRecord(usage)) {
							pageTitleResId = R.string.health_btn_daily_record;
						} else {
							pageTitleResId = R.string.health_btn_diagnose;
						}

						if (bundle.containsKey("diag_id")) {
							diagId = bundle.getString("diag_id");
						}
						if (bundle.containsKey("token24")) {
							token = bundle.getString("token24");
						}
						if (bundle.containsKey("vin_code")) {
							vinCode = bundle.getString("vin_code");
						}
						if (bundle.containsKey("user_id")) {
							userId = bundle.getString("user_id");
						}
						if (bundle.containsKey("serial_no")) {
							serialNo = bundle.getString("serial_no");
						}
						if (bundle.containsKey("diag_date")) {
							diagDate = bundle.getString("diag_date");
						}
					}
				}
			}
		}

		Logger.i("haizhi", "HealthXWalkActivity 进入WEB_URL:"
				+ url + " USAGE：" + usage + " diag_id:" + diagId + " vin_code:" + vinCode
				+ " user_id:" + userId + " diag_date:" + diagDate);
		// Title and page load run for every launch kind, including a null bundle.
		setTitle(pageTitleResId);
		loadPageUrl();

		// Home-page mode shows home and exit buttons: index 0 reloads the home page, index 1 asks
		// to confirm exit. Unless this is the new home-page login, the right-hand items are hidden
		// until page message type 0 shows them.
		if ("101".equalsIgnoreCase(usage)) {
			isHomePage = true;
			setRightButtons(R.drawable.select_right_top_btn_home,R.drawable.select_right_top_btn_exit_diag);
			if (!isNewHomePageLogin) {
				setTitleRightItemsVisible(false, 0);
			}
			setTitleMenuListener(new TitleMenuListener() {
				@Override
				public void onItemClick(int index, View v) {
					switch (index) {
						case 0://主页
							loadUrlOrHome();
							break;
						case 1://退出
							showExitConfirm();
							break;
					}
				}
			});
		} else {
			// Other usages show only an exit button, and any index asks to confirm exit.
			setRightButtons(R.drawable.select_right_top_btn_exit_diag);
				setTitleMenuListener(new TitleMenuListener() {
					@Override
					public void onItemClick(int index, View v) {
						showExitConfirm();
					}
				});
		}
	}

    /**
     * Called from onReceivedError on each failed resource load; it does nothing in this class.
     */
    public void onLoadFailed() {

    }

	/**
	 * A report preview either loads the demo URL directly or posts the prepared urlParameter.
	 * Otherwise, with diagId, token and vinCode all non-empty, usage "2" or "103" posts
	 * parameters, and any usage but "3" appends them as a query string. In every other case the
	 * plain url is loaded.
	 */
	public void loadPageUrl(){
		Logger.i("haizhi","--startLoadUrl--"+"isReportShow:"+isReportShow);

		if (isReportShow){
			Logger.i("haizhi","--loadUrl url:"+url+" isDemoReport:"+isDemoReport);
			if (isDemoReport) {
				webView.loadUrl(url);
			}else {
				// urlParameter is percent-encoded, so getBytes yields a plain ASCII form body.
				webView.postUrl(url,urlParameter.getBytes());
			}
		}else {
			//存在诊断书生成所需要的参数：id，vinCode，token
			if (!TextUtils.isEmpty(diagId) && !TextUtils.isEmpty(token)
					&& !TextUtils.isEmpty(vinCode)) {
				if ("2".equalsIgnoreCase(usage) ||
						"103".equalsIgnoreCase(usage)) {
					urlParameter = "vin_code=" + Uri.encode(vinCode) + "&serial_no=" + Uri.encode(serialNo) + "&diag_id="
							+ Uri.encode(diagId) + "&diag_date=" + Uri.encode(diagDate)
							+ "&user_id=" + Uri.encode(userId) + "&token=" + Uri.encode(token);
					// The encoded token is masked as "***" in the log; the posted body still
					// carries it.
					Logger.i("haizhi", "--电子检点postUrl--urlParameter:" + urlParameter.replace(Uri.encode(token), "***"));

					webView.postUrl(url, urlParameter.getBytes());
					return;
				} else if (!"3".equalsIgnoreCase(usage)) {
					// Example: vinCode "V1", serialNo "S", diagId "D", userId "U" and token "T"
					// turn url into url + "?vin_code=V1&serial_no=S&diag_id=D&user_id=U&token=T".
					// The appended form has no diag_date.
					url += "?vin_code=" + Uri.encode(vinCode) + "&serial_no=" + Uri.encode(serialNo) + "&diag_id="
							+ Uri.encode(diagId) + "&user_id=" + Uri.encode(userId) + "&token=" + Uri.encode(token);
				}
				Logger.i("haizhi", "usage:"+usage+"------loadUrl------:" + url.replace(Uri.encode(token), "***"));
			}
			webView.loadUrl(url);
		}
	}

	/**
	 * Callbacks for showConfirmDialog; each runs after the dialog has been dismissed.
	 */
	public interface ConfirmDialogListener {
		void onConfirm();
		void onCancel();
	}

	/**
	 * Builds a two-button dialog with the default title and the given message. Both buttons
	 * dismiss it before calling the listener, and a null listener is allowed.
	 */
	public void showConfirmDialog(final int msgResId, final ConfirmDialogListener listener) {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		confirmDialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), context.getString(msgResId), true);
		confirmDialog.setPositiveButton(R.string.yes, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});

		confirmDialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		confirmDialog.show();
	}

	/**
	 * Ensures the image cache folder exists on external storage, then offers to take a photo or
	 * choose a file. The page callback is answered later, through onActivityResult or on cancel.
	 */
	public final void showImagePicker(){
		imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "denso_iamge_cache";
		File cacheDir = new File(imageCacheDir);
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		final String data[] = new String[]{getString(R.string.online_service_option_take_a_picture), getString(R.string.online_service_option_choose_file)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(data, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// Naming the file by current milliseconds gives each photo its own path,
						// which handleCameraResult later uploads and returns.
						photoPath = imageCacheDir + File.separator + System.currentTimeMillis() + ".jpg";
						fileHelper.takePhoto(photoPath);
						break;
					case 1:
						fileHelper.selectImage();
						break;
					default:
						break;
				}
			}
		});
		// Dismissing the chooser without a choice delivers null so the page's file input is
		// released.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				notifyFileChosen(null);
			}
		});
		builder.show();
	}


}
