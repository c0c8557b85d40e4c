/*
 * Shows a PDF report in a paged viewer and offers a bottom menu of report actions: electronic
 * signature, a battery tool, merging with a second report, printing, sharing and QR-code sharing.
 * When the activity is created, initViews reads the file path and options from the arguments, sets
 * which bottom buttons are visible or enabled, and then calls loadPdfDocument. The page-change
 * callback set up in loadPdfDocument drives the page counter and the left and right arrows.
 * Printing runs through request id 20013: doInBackground prints the file (for the Arabic subject,
 * a temporary reversed-text copy), and then onSuccess or onFailure resets the print button and
 * dialogs. messageHandler is handed to the signature dialog, and a message with what 2312041
 * reloads the document.
 */
package com.renvenix.x431pro.activity.info;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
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

import app.base.pro.activity.remote.FileOpener;
import app.tools.launcher.ToolLauncher;
import app.config.AppConfig;
import app.config.AppStateChecker;
import app.config.DeviceUtils2;
import app.report2.BottomMenuListener;
import app.api.QueryCallback;
import e.h.x.f.report.share.ShareReportAction;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PrintUtil;
import app.util.FileUtil;
import app.core.pro.util.menu.MenuTitleHelper;
import app.ui.dialog.DialogUtils;
import lib.common.app.widget.dialog.ElectronicSignatureDialog;
import app.ui.dialog.PrintFailureDialog;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.core.common.utils.BitmapUtil;
import core.util.ToastUtils;
import app.util2.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The public fields hold state that initViews, the viewer callbacks, the bottom-menu listener and
 * the print request all read, so initViews must run before any of them is used.
 */
public class PDFViewerFragment extends BaseFragment implements View.OnClickListener{
	public PDFView pdfView;
	public PDFView.Configurator pdfConfigurator;
	public TextView currentPageText, pageCountText;
	public ImageView moveLeftView, moveRightView;

	/**
	 * currentPage is 1-based because it is set to page + 1 in onPageChanged. pageCount comes from
	 * loadComplete, and the two are compared to choose which arrows to show.
	 */
	public int currentPage, pageCount;
	public String title;
	public LinearLayout bottomLayout;
	public RelativeLayout guide1Layout, guide2Layout;
	public boolean showBottomButtons, needLeftPadding;
	/**
	 * filePath is the single document that is displayed, printed, shared, signed and reloaded.
	 * addPdfPath is set only when the argument is non-empty, and that is also when hasAddPdf
	 * becomes true.
	 */
	public String filePath, addPdfPath, remoteReportUrl;
	public boolean hasAddPdf = false;
	/**
	 * Read from preferences in initViews and shown as a QR code by the public QR share button. If
	 * it is empty, that button is disabled for app type "1002".
	 */
	public String wxImage2;

	/**
	 * 设置分享二维码按钮提示文本
	 */
	public int getShareButtonTextId() {
		// The same id is used to create the button and later to hide or disable it by its text, so
		// the lookups find the button that was created. For every app type other than "1002" this
		// returns the report QR share string.
		return DeviceUtils2.getAppType().equals("1002") ? R.string.public_qr_code_share : R.string.report_qr_code_share;
	}

	public final void initViews() {
		pdfView = (PDFView) mContentView.findViewById(R.id.pdfView);
		currentPageText = (TextView) mContentView.findViewById(R.id.page_current);
		pageCountText = (TextView) mContentView.findViewById(R.id.page_count);
		moveLeftView = (ImageView) mContentView.findViewById(R.id.move_left);
		moveLeftView.setOnClickListener(this);
		moveRightView = (ImageView) mContentView.findViewById(R.id.move_right);
		moveRightView.setOnClickListener(this);
		bottomLayout = (LinearLayout) mContentView.findViewById(R.id.bottom_layout);
		// The two-step guide appears only until the "guide_info_pdf" preference is stored and
		// never for the remote car user flag. Otherwise guide1Layout and guide2Layout stay null
		// and receive no click listener.
		if (!PreferenceHelper.getInstance(mContext).getBoolean("guide_info_pdf", false) && !isRemoteCarUserFlag()) {
			guide1Layout = (RelativeLayout) mContentView.findViewById(R.id.guide_1);
			guide1Layout.setVisibility(View.VISIBLE);
			guide1Layout.setOnClickListener(this);
			guide2Layout = (RelativeLayout) mContentView.findViewById(R.id.guide_2);
			guide2Layout.setOnClickListener(this);
		}
		Bundle bundle = getArguments();
		// Falls back to getBundle() when the fragment was created without arguments.
		if (null == bundle)
			bundle = getBundle();
		wxImage2 = PreferenceHelper.getInstance(mContext).getString(AppConfig.wxImage2Key, "");
		filePath = bundle.getString("file_path");
		if (bundle.containsKey("add_pdf_path") && !TextUtils.isEmpty(bundle.getString("add_pdf_path"))) {
			addPdfPath = bundle.getString("add_pdf_path");
			hasAddPdf = true;
		}
		remoteReportUrl = bundle.getString("remoteReportURL");
		showBottomButtons = bundle.getBoolean("isShowBtn", false);
		title = bundle.getString("title", "");
		needLeftPadding = bundle.getBoolean("needLeftPadding", false);
		if (mContentView != null && needLeftPadding) {
			mContentView.setPadding((int)getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
		}
		if (mContentView != null && needLeftPadding) {
			mContentView.setPadding((int)getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
		}
		if (!showBottomButtons) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			// Buttons are created from string ids, and the reset calls below find them by their
			// displayed text. Any text passed later must therefore equal the resolved string of
			// one of these ids.
			resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.electronic_signature, 
					R.string.tool_item_name_maxbattery, R.string.btn_combine_battery_report, R.string.btn_print, R.string.btn_share, getShareButtonTextId());
			resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.report_qr_code_share), AppUtils.isReportQrCodeSupported(mContext));
			if (GDApplication.isSupportPrint()) {
				// When printing is supported, the share button keeps its tag but shows the
				// email-share label. Its click handler then uploads the report instead of opening
				// ShareActivity.
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share), getString(R.string.button_share_by_email));
			}
			if (AppUtils.isPrintHidden(mContext)) {
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_print), false);
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.report_qr_code_share), false);
			}
			// The merge button is hidden if any of the three disable checks holds. Otherwise it is
			// shown only when an additional PDF path was supplied.
			if (AppUtils.isCombineReportDisabled() || AppUtils.isBatteryReportDisabled() || AppUtils.isMergeReportDisabled(mContext)) {
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_combine_battery_report), false);
			} else {
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_combine_battery_report), hasAddPdf);
			}
			resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.tool_item_name_maxbattery), GDApplication.isMaximus4());
			// For app type "1002", the public QR button stays visible but is disabled without
			// wxImage2. Other app types hide the button for getShareButtonTextId, which is report
			// QR share.
			if (DeviceUtils2.getAppType().equals("1002")) {
				if (StringUtils.isEmpty(wxImage2)) {
					resetBottomRightEnableByText(mContext, bottomLayout, mContext.getResources().getString(R.string.public_qr_code_share), false);
				}
			}else {
				resetBottomRightVisibilityByText(bottomLayout, mContext.getResources().getString(getShareButtonTextId()), false);
			}
			if (GDApplication.isSupportSignature()) { //支持电子签名
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.electronic_signature), true);
			}else {
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.electronic_signature), false);
			}
		}
		// Runs whether or not the bottom buttons are shown. Without a remote report URL there is
		// nothing to encode, so report QR share is disabled.
		if (StringUtils.isEmpty(remoteReportUrl)) {
			resetBottomRightEnableByText(mContext, bottomLayout, mContext.getResources().getString(R.string.report_qr_code_share), false);
		}
		// Must follow the argument parsing above, because it loads from filePath.
		loadPdfDocument();
		if (GDApplication.isThrottle()) {
			setTopLeftMenuVisibility(false);
		}
		if (getActivity() != null && getActivity() instanceof PdfSearchActivity) {
			((PdfSearchActivity)getActivity()).setPdfViewerShown(true);
		}
	}

	/**
	 * Does nothing when filePath is empty. Otherwise it attaches load, render and page-change
	 * listeners to a configurator and then calls load(). It is called once from initViews and
	 * again from messageHandler to show the file after it has changed.
	 */
	public void loadPdfDocument() {
		if (!TextUtils.isEmpty(filePath)) {
			pdfConfigurator = pdfView.fromFile(new File(filePath));
			pdfConfigurator.onLoad(new OnLoadCompleteListener() {
				@Override
				public void loadComplete(int nbPages) {
					// The right arrow is shown only for multi-page documents. The page-change
					// callback takes over arrow visibility afterwards.
					pageCount = pdfView.getPageCount();
					if (pageCount != 1) {
						moveRightView.setVisibility(View.VISIBLE);
					}
				}
			});
			pdfConfigurator.onRender(new OnRenderListener() {
				@Override
				public void onInitiallyRendered(int page, float pageWidth, float pageHeight) {
					// Resets zoom on the first render so each newly loaded document starts at the
					// default scale.
					pdfView.resetZoom();
				}
			});
			pdfConfigurator.onPageChange(new OnPageChangeListener() {
				@Override
				public void onPageChanged(int page, int pageTotal) {
					// The callback page is zero-based. For page 0 of 3 the text reads "1/" and
					// "3", currentPage is 1, and the branch below hides the left arrow and shows
					// the right one. On page 3 only the left arrow is shown, and a single-page
					// document shows neither.
					currentPageText.setText((page + 1) + "/");
					currentPage = page + 1;
					pageCountText.setText(String.valueOf(pageTotal));
					if (currentPage == pageCount) {
						if (pageCount == 1) {
							moveRightView.setVisibility(View.GONE);
							moveLeftView.setVisibility(View.GONE);
						} else {
							moveRightView.setVisibility(View.GONE);
							moveLeftView.setVisibility(View.VISIBLE);
						}
					} else if (currentPage == 1) {
						moveLeftView.setVisibility(View.GONE);
						moveRightView.setVisibility(View.VISIBLE);
					} else {
						moveRightView.setVisibility(View.VISIBLE);
						moveLeftView.setVisibility(View.VISIBLE);
					}
				}
			});
			pdfConfigurator.load();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the viewer's rendering resources when the fragment is destroyed.
		if (pdfView != null)
			pdfView.recycle();
	}

	@Override
	public void onSuccess(int reqId, Object result) {
		// Results that arrive after the fragment is detached are dropped before touching views or
		// the context.
		if (!isAdded())
			return;
		switch (reqId) {
			case 20013:
				// With the system printer as default, no progress dialog was opened, because the
				// print button opens one only otherwise. There is nothing to dismiss or report in
				// that case.
				if (PrintUtil.isSystemPrinterDefault(mContext))
					return;
				setBottomRightCheckByText(bottomLayout, getString(R.string.btn_print), false);
				DialogUtils.dismissDialog(mContext);
				// This is the int returned by doInBackground for this request, which is the
				// printFile result code.
				Integer resultCode = (Integer) result;
				BitmapUtil.showPrintResult(null != getActivity() ? getActivity() : null, resultCode);
				// For PRINTER_NOT_CONNECTED the user is sent to printer setup. If the printer setting
				// preference is set, a failure dialog is shown; otherwise a warning toast.
				if (resultCode == MenuTitleHelper.PRINTER_NOT_CONNECTED) {
					boolean isbackground = PreferenceHelper.getInstance(mContext).getBoolean(AppConfig.showPrinterSettingKey,false);
					if (isbackground) {
						new PrintFailureDialog(mContext).show();
					}else {
						ToastUtils.showWarning(mContext, com.launch.core.R.string.print_connect_printer);
					}
				}
				break;
			default:
				super.onSuccess(reqId, result);
		}
	}

	/**
	 * For request 20013 the result is the code from MenuTitleHelper.printFile, or 0 when the
	 * system print path is taken. Other ids are passed to the superclass.
	 */
	@Override
	public Object doInBackground(int reqId) throws RequestException {
		switch (reqId) {
			case 20013:
				int result = 0;
				String subject = "";
				try {
					// Reads the Subject entry from the PDF info dictionary. If reading throws,
					// subject stays "" and the original file is printed unchanged.
					PdfReader reader = new PdfReader(filePath);
					HashMap<String, String> map = reader.getInfo();
					if (map.containsKey("Subject")) {
						subject = map.get("Subject");
					}
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				boolean isHasArabicContent = subject.equalsIgnoreCase(ReportShowFragment.arabicSubject);
				// 反转pdf内容使其正确显示
				if (isHasArabicContent) {
					// The temporary file is named after the source, for example "report.pdf"
					// becomes "reporttmp.pdf". Every occurrence of ".pdf" in the path is replaced.
					tmpPdfPath = filePath.replace(".pdf", "tmp.pdf");
					// The reversed text is written into a new document as one paragraph, rather
					// than printing the original pages.
					String reverseStr = MenuTitleHelper.getReversedText(mContext, filePath);
					// 载入TTF
					BaseFont FontChinese = null;
					String font_str = mContext.getResources().getString(R.raw.cour);
					try {
						FontChinese = BaseFont.createFont(font_str, BaseFont.IDENTITY_H, false);
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Font feildFont = new Font(FontChinese, 10, Font.NORMAL);
					feildFont.setColor(BaseColor.BLACK);
					// A4 page with 50-point margins on every side.
					Rectangle pageSize = new Rectangle(PageSize.A4);
					Document pdfDocument = new Document(pageSize, 50, 50, 50, 50);

					FileOutputStream fileOutputStream;
					try {
						fileOutputStream = new FileOutputStream(tmpPdfPath);
						PdfWriter.getInstance(pdfDocument, fileOutputStream);
						pdfDocument.open();

						// A single full-width cell lets the paragraph wrap across the page width.
						// The RTL run direction is applied at cell level because iText honours run
						// direction inside table cells.
						PdfPTable table = new PdfPTable(1);
						table.setWidthPercentage(100);
						Paragraph paragraph = new Paragraph(reverseStr, feildFont);
						PdfPCell cell = new PdfPCell(paragraph);
						cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
						table.addCell(cell);
						pdfDocument.add(table);
					} catch (DocumentException e) {
						System.err.println(e.getMessage());
					} catch (IOException e) {
						System.err.println(e.getMessage());
					}

					// Closing the document finishes writing tmpPdfPath, which must happen before
					// the printer reads that file.
					pdfDocument.close();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// A non-system printer returns a result code for onSuccess. The system print
					// path leaves the result at 0.
					if (!PrintUtil.isSystemPrinterDefault(mContext)) {
						result = MenuTitleHelper.printFile(mContext, tmpPdfPath);
					} else {
						PrintUtil.printPdf(mContext, tmpPdfPath);
					}
				} else {
					if (!PrintUtil.isSystemPrinterDefault(mContext)) {
						result = MenuTitleHelper.printFile(mContext, filePath);
					} else {
						PrintUtil.printPdf(mContext, filePath);
					}
				}
				// The file at tmpPdfPath is removed once printing has been started or finished.
				FileUtil.deleteFile(tmpPdfPath);
				return result;
			default:
				break;
		}
		return super.doInBackground(reqId);
	}

	@Override
	public void onFailure(int reqId, int wrongCode, Object result) {
		switch (reqId) {
			case 20013:
				// The print button is unchecked, the progress dialog is closed and an error toast
				// is shown, but only while the fragment is still attached.
				if (!isAdded())
					return;
				setBottomRightCheckByText(bottomLayout, getString(R.string.btn_print), false);
				DialogUtils.dismissDialog(mContext);
				ToastUtils.showMessage(getActivity(), R.string.print_error_fail);
				break;
			default:
				super.onFailure(reqId, wrongCode, result);
		}
	}

	/**
	 * Set only on the Arabic path of the print request, and it keeps its last value between
	 * requests.
	 */
	public String tmpPdfPath = "";

	public void onResume() {
		super.onResume();
		// The title from the arguments is reapplied on every resume, so it survives returning from
		// other screens.
		if (!StringUtils.isEmpty(title)) {
			setTitle(title);
		}
	}

	/**
	 * 导航界面响应按钮事件
	 */
	public void onClick(View v) {
		// The arrows move one page from the viewer's current page, and taps within 700 ms of the
		// previous one are ignored.
		switch (v.getId()) {
			case R.id.move_left:
				if (!AppUtils.isFastDoubleClick(700))
					pdfView.jumpTo(pdfView.getCurrentPage() - 1);
				break;
			case R.id.move_right:
				if (!AppUtils.isFastDoubleClick(700))
					pdfView.jumpTo(pdfView.getCurrentPage() + 1);
				break;
			// The first guide tap swaps to the second screen. The second tap hides both and stores
			// the preference, so initViews never shows the guide again.
			case R.id.guide_1:
				guide1Layout.setVisibility(View.GONE);
				guide2Layout.setVisibility(View.VISIBLE);
				break;
			case R.id.guide_2:
				guide1Layout.setVisibility(View.GONE);
				guide2Layout.setVisibility(View.GONE);
				PreferenceHelper.getInstance(mContext).putBoolean("guide_info_pdf", true);
				break;
		}
	}

	/**
	 * Each bottom button carries, under R.id.view_tag_menu, the string id it was created with, and
	 * that id selects the action. Repeat taps on the same tag within 2000 ms are ignored. Any
	 * exception is caught and printed so a failed action does not propagate.
	 */
	public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
		@Override
		public void onItemClick(int groupSize, View view) {
			try {
				if (view != null) {
					Object tagObject;
					tagObject = view.getTag(R.id.view_tag_menu);
					if (tagObject != null && tagObject instanceof Integer) {
						int tag = (Integer) tagObject;
					    if (AppUtils.isFastClick(2000L, tag))
					    {
					    	return;
					    }
						switch (tag) {
							case R.string.btn_print:
                                if (AppUtils.isRapidClick(1200,8566)) {
                                    return;
                                }
								// Low storage only produces a warning toast, and the print request
								// still goes ahead.
								if (FileUtil.getAvailableStorageSize() < 10L) {
									ToastUtils.showMessage(mContext, R.string.sd_no_storage_space);
								}
								// The progress dialog is opened only for non-system printers,
								// which matches the early return in onSuccess.
								if (!PrintUtil.isSystemPrinterDefault(mContext)) {
									DialogUtils.showProgressDialog(mContext, getString(R.string.printing_progress), true);
								}
								// Starts request 20013. doInBackground does the printing, and
								// onSuccess or onFailure reports the result.
								request(20013, false);
								break;
							case R.string.public_qr_code_share:
								FileOpener.getInstance().showQrCode(wxImage2, getActivity());
								break;
							case R.string.report_qr_code_share:
								FileOpener.getInstance().showQrCode(remoteReportUrl, getActivity());
								break;
							case R.string.btn_share:
								// Uploading needs an available network and
								// AppStateChecker.isReady. Both callbacks check isAdded before
								// they dismiss the loading dialog.
								if (GDApplication.isSupportPrint()) {
									if (!NetworkUtils.isNetworkAvailable(mContext)) {
										ToastUtils.showWarning(getActivity(), R.string.network);
										return;
									}
									if (!AppStateChecker.isReady(mContext)) {
										return;
									}
									String startTime = AppUtils.getStartTime(mContext);
									DialogUtils.showLoadingDialog(mContext);
									new ShareReportAction(mContext).uploadReportToPartner(startTime, filePath, new QueryCallback() {

										@Override
										public void onFail(int code) {
											if (!isAdded()) {
												return;
											}
											DialogUtils.dismissDialog(mContext);
											ToastUtils.showMessage(mContext, R.string.tbox_upload_fail);
										}

										@Override
										public void onSuccess(Bundle data) {
											if (!isAdded()) {
												return;
											}
											DialogUtils.dismissDialog(mContext);
											ToastUtils.showMessage(mContext, R.string.tbox_upload_success);
										}
									});
								} else {
									// Without print support, sharing opens ShareActivity with the
									// file path and the remote report URL.
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("FilePath", filePath);
									bundle.putString("remoteReportURL", remoteReportUrl);
									intent.putExtras(bundle);
									intent.setClass(getActivity(), ShareActivity.class);
									getActivity().startActivity(intent);
								}
								break;
							case R.string.btn_combine_battery_report:
								// The merge screen receives both paths under the same keys this
								// fragment reads in initViews.
								Bundle bundle = new Bundle();
								bundle.putString("file_path", filePath);
								bundle.putString("add_pdf_path", addPdfPath);
								deleteAndAddFragment(MerginPdfReportFragment.class.getName(), bundle, true);
								break;
							case R.string.tool_item_name_maxbattery:
								ToolLauncher.getInstance().launchItem(mContext, 50331648);
								break;
							case R.string.electronic_signature:
								// The dialog is kept in a field and given messageHandler and
								// filePath, so a message with what 2312041 reloads the document.
								signatureDialog = new ElectronicSignatureDialog(mContext, messageHandler, filePath);
								signatureDialog.showFromView(view);
								break;

							default:
								break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public ElectronicSignatureDialog signatureDialog;
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the fragment is detached are ignored.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
				case 2312041:
					loadPdfDocument();
					break;
			}
		}
	};

	/**
	 * 当配置更改时设置PdfView的比例
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputes the zoom for the new screen width. The page size is read from the viewer's
		// private pageWidth and pageHeight fields by reflection. If either field is missing or
		// inaccessible, the exception is printed and the zoom is left unchanged.
		super.onConfigurationChanged(newConfig);

		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int viewWidth = pdfView.getWidth();

		try {
			Field field = pdfView.getClass().getDeclaredField("pageWidth");
			field.setAccessible(true);
			int pageWidth = (Integer) field.get(pdfView);

			Field field1 = pdfView.getClass().getDeclaredField("pageHeight");
			field1.setAccessible(true);
			int pageHeight = (Integer) field1.get(pdfView);

			// Dividing the screen width by the fitted page width gives the zoom factor. For
			// example, 1200 / 706 is about 1.70.
			float scale = screenWidth / calculateFitScale(pageWidth, pageHeight, screenWidth, viewWidth);

			pdfView.zoomTo(scale);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算适应比例
	 */
	public final float calculateFitScale(int pageWidth, int pageHeight, int screenWidth, int viewWidth) {
		// Returns a display width for the page, not a scale. Take a 595x842 page (ratio about
		// 0.7067) with screenWidth 1200 and viewWidth 1000. The height at full screen width,
		// floor(1200 / 0.7067) = 1698, exceeds 1000, so the result is floor(1000 * 0.7067) = 706.
		// If that height did not exceed viewWidth, screenWidth itself would be returned.
		float fitScaleWidth = screenWidth;
		float maxWidth = viewWidth;
		float ratio = (float) pageWidth / pageHeight;
		return (float) Math.floor(fitScaleWidth / ratio) > maxWidth ? (float) Math.floor(maxWidth * ratio) : fitScaleWidth;
	}
}
