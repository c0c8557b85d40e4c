/*
 * Converts diagnostic reports to and from encrypted JSON kept in a PDF's metadata. Vehicle and
 * report details (ReportInfo) are serialized, encrypted with CryptoUtils and written to or read
 * from the PDF title through PdfInfo. The full test data (FullReportInfo) is encrypted by
 * encodeTestInfo and decoded from the PDF keywords. Decoding reverses the steps, decrypting and
 * then parsing with Gson, so both sides depend on the same CryptoUtils scheme and model classes.
 */
package app.report;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.diag.session.PdfInfo;
import e.h.x.a.i0.report.FullReportInfo;
import e.h.x.a.i0.report.ReportInfo;
import app.adas.model.DiagnoseReport;
import app.util2.CryptoUtils;

public class ReportCodec {

    public static String encodeCarInfo(DiagnoseReport report) {
        String carInfoJson = toCarInfoJson(report);
        return CryptoUtils.encrypt(carInfoJson);
    }

    /**
     * An empty or null make becomes ""; every other field is copied as is, including the OBFCM
     * upload flag that uploadObfcmReport sets.
     */
    public static String toCarInfoJson(DiagnoseReport report) {
        ReportInfo carInfo = new ReportInfo();
        carInfo.setType(report.getType());
        carInfo.setMake(TextUtils.isEmpty(report.getStrcarType()) ? "" : report.getStrcarType());
        carInfo.setModel(report.getStrCarMode());
        carInfo.setVin(report.getStrCarVin());
        carInfo.setCountry(report.getStrCountry());
        carInfo.setSn(report.getStrSerialNo());
        carInfo.setTester(report.getStrTester());
        carInfo.setCustomer(report.getStrCustomer());
        carInfo.setTime(report.getTimeMillis());
        carInfo.setUploadObfcm(report.isObfcmUpload());
        carInfo.setSoftpackageId(report.getSoftPackageId());
        carInfo.setSignature(report.getSignature());
        carInfo.setReportUrl(report.getStrRemoteReportURL());
        return carInfo.toJson();
    }

    /**
     * Returns null when the PDF has no title, or when decryption or JSON parsing throws; the
     * exception is only printed.
     */
    public static ReportInfo decodeCarInfo(String pdfName) {
        String carInfo = PdfInfo.getTitle(pdfName);
        if (TextUtils.isEmpty(carInfo)) {
            return null;
        }
        ReportInfo reportInfo = null;
        try {
            carInfo = CryptoUtils.decrypt(carInfo);
            reportInfo = new Gson().fromJson(carInfo, ReportInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportInfo;
    }

    public static String encodeTestInfo(DiagnoseReport report) {
        String testInfo = toTestInfoJson(report);
        return CryptoUtils.encrypt(testInfo);
    }

    /**
     * Gathers every test section of the report; decodeTestInfo expects this JSON, once decrypted,
     * in the PDF keywords.
     */
    public static String toTestInfoJson(DiagnoseReport report) {
        FullReportInfo reportInfo = new FullReportInfo();
        reportInfo.setSystemStateBeanList(report.getSystemStateBeanList());
        reportInfo.setFaultCodeBeanList(report.getFaultCodeBeanList());
        reportInfo.setDataStreamModel(report.getDataStreamModel());
        reportInfo.setAdasResultInfo(report.getAdasResultInfo());
        reportInfo.setBatteryInfo(report.getBatteryInfo());
        reportInfo.setV3DData(report.getV3DData());
        reportInfo.setImDataModel(report.getImDataModel());
        reportInfo.setAdiliEmissionReportInfo(report.getAdiliEmissionReportInfo());
        reportInfo.setObdTestInfo(report.getObdTestInfo());
        reportInfo.setPhotosList(report.getPhotosList());
        reportInfo.setStrSensing(report.getStrSensing());
        reportInfo.setObfcmBean(report.getObfcmBean());
        return reportInfo.toJson();
    }

    /**
     * Follows the same null rules as decodeCarInfo, but reads the keywords field and builds a
     * FullReportInfo.
     */
    public static FullReportInfo decodeTestInfo(String pdfName) {
        String testInfo = PdfInfo.getKeywords(pdfName);
        if (TextUtils.isEmpty(testInfo)) {
            return null;
        }
        FullReportInfo reportInfo = null;
        try {
            testInfo = CryptoUtils.decrypt(testInfo);
            reportInfo = new Gson().fromJson(testInfo, FullReportInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportInfo;
    }

    /**
     * Rewrites the encrypted car info in the title of the report's own PDF, so later decodeCarInfo
     * calls see the report's current state, such as a newly set upload flag.
     */
    public static void saveReportFile(DiagnoseReport report) {
        String testInfo = toCarInfoJson(report);
        String filePath = report.getPdfFileName();
        PdfInfo.setTitle(filePath, CryptoUtils.encrypt(testInfo));
    }

    /**
     * Does nothing for a null reportInfo; otherwise it replaces the title of the PDF at filePath.
     */
    public static void saveCarInfoFile(String filePath, ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        String carInfo = reportInfo.toJson();
        PdfInfo.setTitle(filePath, CryptoUtils.encrypt(carInfo));
    }

}
