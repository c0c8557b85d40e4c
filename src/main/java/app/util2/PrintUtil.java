/*
 * Sends content to the Android print framework in several forms: a PDF file re-rendered page by
 * page, a bitmap, report text turned into a bitmap, or a WebView's own print adapter. Bitmap and
 * PDF jobs first call resetPrintMonitor with the job name. That starts a one-second Timer that
 * polls PrintManager for a job with that label, then stops once the job leaves the created state,
 * showing a long toast unless the job failed or was cancelled. printTimer is the single shared
 * slot for that timer, so a new print replaces the previous monitor. printViewCache captures a
 * view to a PNG in cacheDir and continues through ReportCallback, which saves a PDF that is then
 * printed through printPdfFile.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.support.v4.print.PrintHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;
import app.core.common.utils.BitmapUtil;
import app.log.Logger;
import core.util.ToastUtils;
import app.adas.model.CarDiagInfo;
import app.core.diag.util.render.ReportBitmapRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PrintUtil {

    /**
     * Directory for print temporaries; printViewCache writes cache_web_picture.png here and
     * ReportCallback writes its PDF here.
     */
    public static String cacheDir = PathUtils.getDirPath(PathUtils.isEmbeddedMode(), "printCache");
    /**
     * Gates printLog; while false, every log call in this class, including the per-poll job dump,
     * produces nothing.
     */
    public static boolean debug = false;
    /**
     * Created when the class is first loaded, so it posts to the looper of that thread; the
     * monitor timer runs on its own thread and goes through this handler to show the toast.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Most recently started monitor timer, or null; cancelTimer cancels it, and stopMonitorTimer
     * clears it only if it still refers to the timer being stopped.
     */
    public static Timer printTimer;


    public static String getCacheDir(){
        return cacheDir;
    }


    /**
     * 显示正在打印中提示
     */
    public static void showPrintingTip() {
        // The toast is posted rather than shown directly because notifyPrinting is reached from
        // the Timer thread in startPrintMonitor.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(GDApplication.getAppContext(), GDApplication.getAppContext().getString(R.string.printing_tip), Toast.LENGTH_LONG);
            }
        });
    }

    public static void startPrintMonitor(final Context context, final String label) {
        printLog("startTimer");
        final PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // A new Timer per call; it is stored in printTimer, but the TimerTask keeps its own
        // reference, so it can stop itself even after printTimer points to a newer timer.
        final Timer timer = new Timer();
        printTimer = timer;
        // The first poll runs at once, then every 1000 ms until a stop path cancels the timer; a
        // job not yet registered on the first tick is simply seen on a later one.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<PrintJob> jobs = printManager.getPrintJobs();//获取打印任务
                if (jobs != null) {
                    String log = "";
                    for (PrintJob job : jobs) {
                        PrintJobInfo jobInfo = job.getInfo();
                        // The label and state of every job are collected on each tick and logged
                        // once after the loop.
                        log += "\nlabel="+jobInfo.getLabel()+", state="+jobInfo.getState();
                        // Only jobs whose label equals the monitored job name count. CREATED means
                        // the user is still in the print dialog, so polling goes on; FAILED or
                        // CANCELED stop quietly; any other state, such as queued, started or
                        // completed, stops the timer and shows the printing toast.
                        if (jobInfo.getLabel().equals(label)) {
                            switch (jobInfo.getState()) {
                                case PrintJobInfo.STATE_CREATED:
                                    break;
                                case PrintJobInfo.STATE_FAILED:
                                case PrintJobInfo.STATE_CANCELED:
                                    stopMonitorTimer(timer);
                                    break;
                                default:
                                    stopMonitorTimer(timer);
                                    notifyPrinting();
                                    break;
                            }
                        }
                    }
                    debugLog(log);
                }
            }
        }, 0, 1000);
    }


    public static void stopMonitor() {
        cancelTimer();
    }

    /**
     * Compares identities so that an older timer stopping itself does not null out a newer monitor
     * installed by resetPrintMonitor.
     */
    private static void stopMonitorTimer(Timer timer) {
        printLog("cancelTimer");
        timer.cancel();
        if (printTimer == timer) {
            printTimer = null;
        }
    }

    public static void notifyPrinting() {
        showPrintingTip();
    }

    public static void debugLog(String msg) {
        printLog(msg);
    }

    public static void cancelTimer() {
        printLog("cancelTimer");
        // The null check lets this be called repeatedly, from stopMonitor and from
        // resetPrintMonitor.
        if (printTimer != null) {
            printTimer.cancel();
            printTimer = null;
        }
    }

    /***
     * 系统打印机作为默认打印机
     */
    public static boolean isSystemPrinterDefault(final Context context){
        // Reads the default_printer_is_system preference and treats a missing value as false.
        return readSystemPrinterFlag(context, false);
    }

    /***
     * 判断打印机
     */
    public static boolean readSystemPrinterFlag(final Context context, boolean isChecked){
        // isChecked is only the fallback, returned when the preference has never been written.
        return PreferenceHelper.getInstance(context).getBoolean("default_printer_is_system", isChecked);
    }

    /**
     * Cancelling first keeps a single monitor in printTimer; callers run this before handing the
     * job to PrintManager, so the label is already being watched.
     */
    public static void resetPrintMonitor(final Context context, final String label) {
        cancelTimer();
        startPrintMonitor(context, label);
    }

    /**
     * Logs at error level under a fixed tag, and only while debug is true.
     */
    public static void printLog(String msg) {
        if (debug)
            Log.e("lx", "PrintUtil---" + msg);
    }

    /**
     * Walks the view tree depth first and joins the text of every visible TextView, including
     * subclasses such as buttons and edit fields, each followed by a space. For a group whose
     * visible children show "Name" and "Value", the result is "Name Value ". The root's visibility
     * is checked only when it is itself a TextView; nested groups are skipped when not visible.
     */
    public static String collectViewText(View v){
        StringBuilder builder = new StringBuilder();
        if(v instanceof TextView && v.getVisibility() == View.VISIBLE){
            builder.append(((TextView) v).getText());
            builder.append(" ");
        }else if(v instanceof ViewGroup){
            for(int i = 0 ; i < ((ViewGroup) v).getChildCount() ; ++i){
                View childAt = ((ViewGroup) v).getChildAt(i);
                if(childAt instanceof TextView && childAt.getVisibility() == View.VISIBLE){
                    builder.append(((TextView) childAt).getText());
                    builder.append(" ");
                }else if(childAt instanceof ViewGroup && childAt.getVisibility() == View.VISIBLE){
                    builder.append(collectViewText(childAt));
                }
            }
        }
        return builder.toString();
    }


    /**
     * Completion hook passed through to PrintDocumentAdapter.onFinish or to PrintHelper's finish
     * callback.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Prints an existing PDF file by rasterizing each page to a bitmap in onLayout and drawing
     * those bitmaps onto fresh PDF pages in onWrite. The framework calls onLayout before writing,
     * and the fields carry the page count, target size and bitmaps from one call to the other.
     */
    public static class PdfPrintAdapter extends PrintDocumentAdapter {

        public Context context;
        public String filePath;

        /**
         * Output document; replaced on each layout, then closed and set to null at the end of
         * every write.
         */
        public PdfDocument pdfDocument;
        /**
         * Starts at 1 until a layout reads the file.
         */
        public int pageCount = 1;

        /**
         * Output page size in PostScript points (1/72 inch), set in onLayout.
         */
        public int pageHeight;
        public int pageWidth;
        /**
         * One rendered bitmap per source page, indexed from 0 like the framework's page numbers.
         */
        public List<Bitmap> pageBitmaps;

        public OnFinishListener finishListener;

        public PdfPrintAdapter(Context context, String filePath, OnFinishListener finishListener) {
            this.context = context;
            this.filePath = filePath;
            this.finishListener = finishListener;
        }

        /**
         * Called by the framework when the print session ends, and forwards the call to the
         * listener if one was given.
         */
        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        /**
         * Scales the bitmap for pageNum to the page width and draws it from the top-left corner,
         * with the height using the same factor. Bitmaps are rendered at twice the source size, so
         * for a 595-point-wide source page the bitmap is 1190 pixels wide and the scale is 595 /
         * 1190 = 0.5. Before any layout has produced bitmaps, the page is left blank.
         */
        public final void drawPage(PdfDocument.Page page, int pageNum) {
            Canvas canvas = page.getCanvas();
            if (pageBitmaps != null) {
                Paint paint = new Paint();
                Bitmap bitmap = pageBitmaps.get(pageNum);
                float scaleX = pageWidth / (float) bitmap.getWidth();
                float scale = scaleX;
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                canvas.drawBitmap(bitmap, m, paint);
            }
        }

        /**
         * PageRange bounds are inclusive and zero-based: a range 0..2 matches pages 0, 1 and 2. An
         * empty array matches nothing.
         */
        public final boolean isPageInRange(PageRange[] pageRanges, int page) {
            for (int i = 0; i < pageRanges.length; i++) {
                if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
                    return true;
            }
            return false;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {

            if (pdfDocument != null) {
                pdfDocument.close();
            }
            // Each layout starts a new document built from the chosen attributes, after the
            // previous one has been closed.
            pdfDocument = new PrintedPdfDocument(context, newAttributes);
            PrintAttributes.MediaSize mediaSize = newAttributes.getMediaSize();
            // The page size comes from the A4 constant, not from newAttributes. Mils are
            // thousandths of an inch, so about 8270 by 11690 mils times 72 / 1000 gives roughly
            // 595 by 841 points.
            pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 / 1000;
            pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;

            // Cancellation is checked once, after the new document is created and before the file
            // is read.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            try {

                // Opens the source file read-only; a missing file throws FileNotFoundException,
                // which the handler below turns into a failed layout.
                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer mPdfRenderer;
                try {
                    // If the renderer cannot parse the file, the descriptor is closed before the
                    // exception propagates.
                    mPdfRenderer = fileDescriptor != null ? new PdfRenderer(fileDescriptor) : null;
                } catch (IOException e) {
                    fileDescriptor.close();
                    throw e;
                }
                PdfRenderer.Page mCurrentPage = null;
                pageBitmaps = new ArrayList<>();
                // If the file cannot be opened, the exception is printed and the layout fails.
                if (mPdfRenderer != null && mPdfRenderer.getPageCount() > 0) {
                    pageCount = mPdfRenderer.getPageCount();
                    for (int i = 0; i < mPdfRenderer.getPageCount(); ++i) {
                        // PdfRenderer allows only one open page at a time, so the previous page is
                        // closed before the next openPage.
                        if (mCurrentPage != null) {
                            mCurrentPage.close();
                        }
                        mCurrentPage = mPdfRenderer.openPage(i);//java.lang.IllegalStateException: This IllegalStateException better never happen:Previous page not closed
                        // Rendering at double the page's point size gives a finer raster, which
                        // drawPage scales back down by width.
                        final Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth() * 2, mCurrentPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pageBitmaps.add(bitmap);
                    }
                }
                // The last page is closed here, before the renderer; the bitmaps stay in
                // pageBitmaps for onWrite.
                if (mCurrentPage != null) {
                    mCurrentPage.close();
                }
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }
                if (mPdfRenderer != null) {
                    mPdfRenderer.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onLayoutFailed(e.toString());
                return;
            } catch (IOException e) {
                e.printStackTrace();
                callback.onLayoutFailed(e.toString());
                return;
            }

            if (pageCount > 0) {
                // The second argument true tells the framework that the content changed, so it
                // asks for a new write.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(new File(filePath).getName())
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                .setPageCount(pageCount)
                                .build(),
                        true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }

        @Override
        public void onWrite(final PageRange[] pageRanges,
                            final ParcelFileDescriptor destination,
                            final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {
            try {
                // The field is null after any earlier write, so a write with no layout in between
                // builds a plain PdfDocument.
                if (pdfDocument == null) {
                    pdfDocument = new PdfDocument();
                }

                // Only pages inside the requested ranges are started, and each keeps its source
                // index as its page number.
                for (int i = 0; i < pageCount; i++) {
                    if (isPageInRange(pageRanges, i)) {
                        PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                        PdfDocument.Page page = pdfDocument.startPage(newPage);

                        // Cancellation is checked after each page is started, before anything is
                        // drawn on it.
                        if (cancellationSignal.isCanceled()) {
                            callback.onWriteCancelled();
                            pdfDocument.close();
                            pdfDocument = null;
                            return;
                        }
                        drawPage(page, i);
                        pdfDocument.finishPage(page);
                    }
                }
                // Writes the finished pages to the descriptor the framework supplied.
                pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                // The document is closed and dropped on every path, so a later onWrite creates a
                // fresh one when no onLayout has run in between.
                try {
                    pdfDocument.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pdfDocument = null;
            }

            // Reached only after a successful write, and reports back the same ranges that were
            // requested.
            callback.onWriteFinished(pageRanges);
        }
    }

    /**
     * Fit-scaled bitmap print with no completion callback.
     */
    public static void printBitmap(Context context, Bitmap bitmap) {
        printBitmapWithCallback(context, bitmap, null);
    }


    /***
     * 打印位图
     * @param context
     * @param bitmap
     * @param listener 打印完回调
     */
    public static void printBitmapWithCallback(Context context, Bitmap bitmap, OnFinishListener listener) {
        // The job name carries the time to the second, so two bitmap jobs started within the same
        // second share one label for the monitor.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(System.currentTimeMillis());
        String jobName = "bitmap-" + timeStamp;
        // SCALE_MODE_FIT fits the whole bitmap on the page instead of cropping it to fill the
        // page.
        printBitmapScaled(context, jobName, bitmap, PrintHelper.SCALE_MODE_FIT, listener);
    }

    public static void printBitmapScaled(Context context, String jobName, Bitmap bitmap, int scaleMode, final OnFinishListener listener) {
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.setScaleMode(scaleMode);
        // The monitor starts before the job exists, and its polling picks the job up once
        // PrintHelper creates it.
        resetPrintMonitor(context, jobName);
        if (listener == null) {
            printHelper.printBitmap(jobName, bitmap);
        } else {
            printHelper.printBitmap(jobName, bitmap, new PrintHelper.OnPrintFinishCallback() {
                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        }
    }

    /**
     * Passes no web capture, so printReportBitmap prints only the header and report bitmaps.
     */
    public static void printCarReport(Context context, String reportText, CarDiagInfo carDiagInfo,final OnFinishListener listener){
        printReportBitmap(context, reportText, null, carDiagInfo,listener);
    }

    /**
     * Same as printCarReport, but with carInfo passed as null.
     */
    public static void printReportNoCar(Context context, String reportText,final OnFinishListener listener){
        printCarReport(context, reportText,null,listener);
    }

    /**
     * 根据诊断报表内容生成位图，并打印
     *
     * @param reportContext 诊断报表内容.
     */
    public static void printReportBitmap(final Context context, final String reportContext, final String webBitmapName, CarDiagInfo carInfo,final OnFinishListener listener) {

        // Bitmaps are combined in a fixed order: the header with the report first, then that
        // result with the web capture.
        Bitmap reportBitmap = ReportBitmapRenderer.createReportBitmap(context, reportContext, carInfo);
        Bitmap headerBitmap = BitmapUtil.createHeaderBitmap(context);
        Bitmap adTextBitmap = BitmapUtil.mergeBitmaps(headerBitmap, reportBitmap);
        // The web capture is optional: a null path, a missing file or an image that fails to
        // decode leaves the header-plus-report bitmap unchanged.
        if (webBitmapName != null) {
            File webFile = new File(webBitmapName);
            if (webFile.exists()) {
                Bitmap webBitmap = BitmapFactory.decodeFile(webFile.getPath());

                if (webBitmap != null) {
                    adTextBitmap = BitmapUtil.mergeBitmaps(adTextBitmap, webBitmap);
                }
            }
        }
        printBitmapWithCallback(context, adTextBitmap, listener);
    }

    /***
     * 打印view截图
     * @param mActivity
     * @param reportContext
     * @param webView
     */
    public static void printViewCache(Activity mActivity, final String reportContext, View webView, CarDiagInfo carInfo,final OnFinishListener listener) {
        // The file name is fixed, so each call overwrites the previous capture; deleting it first
        // keeps a failed capture from leaving an old image behind for the report.
        final String webPicture = cacheDir + File.separator + "cache_web_picture.png";
        File webPictureFile = new File(webPicture);
        if (webPictureFile.exists()) {
            webPictureFile.delete();
        }
        if (webView != null) {
            //系统自带控件的webview
            if(webView instanceof WebView){
                int hei = ((WebView) webView).getHeight();
                int contentHei = ((WebView) webView).getContentHeight();
                Logger.d("msp", "hei:"+hei +"   contentHei:" + contentHei);

                // A WebView whose content is taller than its visible height is printed through its
                // own adapter instead; the report path is skipped, and the listener is not passed
                // on.
                if (contentHei > hei) {//内容高度大于可见高度，即可以滑动
                    PrintUtil.printWebDocument(mActivity, (WebView) webView);
                    return;
                }
            }

            // The drawing cache holds only what the view currently draws; the finally block
            // releases it whether or not the PNG write succeeds.
            webView.setDrawingCacheEnabled(true);
            Bitmap bitmap = webView.getDrawingCache();
            if (bitmap != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(webPicture);
                    // The quality value 90 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    webView.setDrawingCacheEnabled(false);
                    webView.destroyDrawingCache();
                }
            }
        }

        // webPicture is passed even when no file was written; printReportBitmap checks that the
        // file exists before decoding it.
        WaterMarkHelper.checkReportFormatThen(mActivity, new ReportCallback(mActivity, listener, reportContext, webPicture, carInfo));
    }

    /**
     * 打印PDF
     *
     * @param filePath
     */
    public static void printPdf(Context context, String filePath) {
        // Prints a PDF with no completion listener.
        printPdfFile(context, filePath, null);
    }

    /**
     * 打印PDF
     *
     * @param filePath
     */
    public static void printPdfFile(Context context, String filePath, final OnFinishListener listener) {
        // Creates object of PrintManager, system service to manage print jobs.
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // Creates object of PrintAttributes Builder class to define print job.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // Sets the color on print job attribute.
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // Creates object of our custom adapter class.
        PrintDocumentAdapter pda = new PdfPrintAdapter(context, filePath, listener);
        // Print job is created using print() method of PrintManager instance. It takes
        // Job Name, our custom adapter class instance and Print Attributes as parameters.
        resetPrintMonitor(context, filePath);
        // The file path serves as both the job name and the monitor label, so the monitor looks
        // for exactly this string.
        printManager.print(filePath, pda, builder.build());
    }

    /***
     * 打印Webview的界面内容
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void printWebDocument(Activity activity, WebView webView) {
        // The print framework exists from API 19 on, so older devices, and calls with missing
        // arguments, return without printing.
        if (Build.VERSION.SDK_INT < 19 || activity == null || webView == null) {
            return;
        }
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // The job name is the app name plus the current time in milliseconds; these jobs are not
        // watched by the monitor.
        String jobName = AppInfoUtils.getAppName(activity) + java.io.File.separator + System.currentTimeMillis();
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // Creates object of PrintAttributes Builder class to define print job.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        printManager.print(jobName, printAdapter, builder.build());
    }

    /***
     * 使用TBS打印Webview的界面内容
     * @param webView
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void printTbsWebDocument(Activity activity, com.tencent.smtt.sdk.WebView webView) {
        if (Build.VERSION.SDK_INT < 19 || activity == null || webView == null) {
            return;
        }

        try {
            String jobName = AppInfoUtils.getAppName(activity) + File.separator + System.currentTimeMillis();
            // The adapter is cast to PrintDocumentAdapter, and any exception while creating or
            // submitting the job is printed and dropped.
            PrintDocumentAdapter printAdapter = (PrintDocumentAdapter) webView.createPrintDocumentAdapter(jobName);
            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            // Creates object of PrintAttributes Builder class to define print job.
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            printManager.print(jobName, printAdapter, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when neither restriction check holds and the support_setting_default_printer
     * preference is set; a missing preference counts as false.
     */
    public static boolean isSupportDefaultPrinter(Context context){
        return !AppUtils.isRestrictedBuild()&& !AppUtils.isRestrictedDevice()
                &&PreferenceHelper.getInstance(context).getBoolean("support_setting_default_printer", false);
    }
}
