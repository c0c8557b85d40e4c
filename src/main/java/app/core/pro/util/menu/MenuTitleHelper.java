package app.core.pro.util.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.x431.diag.R;

import java.io.IOException;
import java.util.List;

import app.adas.model.CarDiagInfo;
import app.config.AppConfig;
import app.core.common.prefs.PreferenceHelper;
import app.util2.PrintUtil;

/**
 * Printing on the Wi-Fi printer (the one set up in the printer settings, whose address is stored
 * under AppConfig.WIFI_PRINTER_IP), and the texts the print jobs are made of.
 *
 * <p>The printer is a device: this is a plain stand-in that hands each job to the platform print
 * framework (PrintManager through PrintUtil). A job answers {@link #PRINT_OK}, or
 * {@link #PRINTER_NOT_CONNECTED} when no printer is set up or the job cannot be handed on; the
 * screens then ask the user to connect the printer.</p>
 */
public class MenuTitleHelper {

    public static final int PRINT_OK = 0;
    /** No printer set up or reachable (4095). */
    public static final int PRINTER_NOT_CONNECTED = 0xfff;
    /** The address the printer search keeps while it has found no printer. */
    private static final String NO_PRINTER = "ip";

    private interface Job {
        void run();
    }

    private static boolean hasPrinter(String ip) {
        return !TextUtils.isEmpty(ip) && !NO_PRINTER.equals(ip);
    }

    private static int send(Context context, String printerIp, Job job) {
        if (!hasPrinter(printerIp)) {
            return PRINTER_NOT_CONNECTED;
        }
        try {
            job.run();
            return PRINT_OK;
        } catch (RuntimeException e) {
            // the print framework refused the job (no activity to print from, no print service)
            return PRINTER_NOT_CONNECTED;
        }
    }

    private static int send(Context context, Job job) {
        return send(context, PreferenceHelper.getInstance(context).getString(AppConfig.WIFI_PRINTER_IP), job);
    }

    // ---- print jobs ----

    /** Prints a PDF file. */
    public static int print(final Context context, final String pdfPath) {
        return send(context, new Job() {
            @Override
            public void run() {
                PrintUtil.printPdf(context, pdfPath);
            }
        });
    }

    public static int sendPdfToPrinter(Context context, String pdfPath) {
        return print(context, pdfPath);
    }

    public static int printFile(Context context, String pdfPath) {
        return print(context, pdfPath);
    }

    public static int shareFile(Context context, String pdfPath) {
        return print(context, pdfPath);
    }

    /** Prints a picture. */
    public static int printBitmap(final Context context, final Bitmap bitmap) {
        return send(context, new Job() {
            @Override
            public void run() {
                PrintUtil.printBitmap(context, bitmap);
            }
        });
    }

    /** Prints a text as a page. */
    public static Integer printText(final Context context, final String text) {
        return send(context, new Job() {
            @Override
            public void run() {
                PrintUtil.printReportNoCar(context, text, null);
            }
        });
    }

    /** Prints the text of a diagnosis screen under the header of the vehicle being diagnosed. */
    public static Integer loadMenuTitle(final Context context, final String text, final CarDiagInfo diagnoseInfo) {
        return send(context, new Job() {
            @Override
            public void run() {
                PrintUtil.printCarReport(context, text, diagnoseInfo, null);
            }
        });
    }

    /** Prints a test page on the printer just found at an address. */
    public static Integer printTestPage(final Context context, String printerIp) {
        return send(context, printerIp, new Job() {
            @Override
            public void run() {
                PrintUtil.printReportNoCar(context, context.getString(R.string.ui_print_test_page), null);
            }
        });
    }

    // ---- texts ----

    /** The titles of a diagnosis menu, one a line. */
    public static String getMenuText(Context context, List<BasicMenuBean> menuItems) {
        StringBuilder text = new StringBuilder();
        for (BasicMenuBean item : menuItems) {
            text.append(item.getTitle()).append('\n');
        }
        return text.toString();
    }

    public static String buildPrintContent(Context context, List<BasicMenuBean> menuItems) {
        return getMenuText(context, menuItems);
    }

    /**
     * The text of a report PDF whose right-to-left lines were stored in visual order (the old
     * Arabic reports): each line read back in reading order, pages one after the other; "" when
     * the file cannot be read.
     */
    public static String readPdfText(Context context, String pdfPath) {
        StringBuilder text = new StringBuilder();
        try {
            PdfReader reader = new PdfReader(pdfPath);
            try {
                PdfTextExtractor extractor = new PdfTextExtractor(reader);
                for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                    for (String line : extractor.getTextFromPage(page).split("\n")) {
                        text.append(new StringBuilder(line).reverse()).append('\n');
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
        return text.toString();
    }

    public static String getReportText(Context context, String pdfPath) {
        return readPdfText(context, pdfPath);
    }

    public static String getReversedText(Context context, String pdfPath) {
        return readPdfText(context, pdfPath);
    }

    public static String getDisclaimerText(Context context, String pdfPath) {
        return readPdfText(context, pdfPath);
    }
}
