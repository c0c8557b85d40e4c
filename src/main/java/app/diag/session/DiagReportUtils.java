/*
 * Builds a diagnose report model from stored preferences, the shop profile and vehicle info, and
 * writes it out two ways. One is a PDF made with an iText Document and the report builders; the
 * other is a Java-serialized object in a report_info file under the base dir's temp folder.
 * buildReport assembles the model, and buildHostReport adds the PDF file name and any reports
 * queued in a PdfNamer for merging. createPdf then runs writePdf followed by saveReportInfo, and
 * loadReportInfo reads the same cache file back. Preferences and static DiagnoseConstants fields
 * are shared state that buildReport both reads and writes.
 */
package app.diag.session;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.bluetooth.R;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.GDApplication;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.caricon.SystemStatusCodeListAdapter;
import app.diagnose.bind.PdfNamer;
import app.report.ReportCodec;
import app.adas.model.DiagnoseReport;
import app.adas.model.InsuranceInfo;
import app.util2.ClientConfig;
import app.util2.PathUtils;
import app.util2.ShopInfoStore;
import app.util.StringUtil;
import app.mine.menu.ReportDataHelper;
import app.config.AppConfig;
import app.diagnose.session.DiagnoseSession;
import app.core.diag.model.shop.bean.ShopInfo;
import app.core.diag.util.date.DateConstants;
import app.util2.date.DateUtils;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.vehicle.info.VehicleInfo2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds diagnose report models from the active diagnose session and persists
 * them to the shared temp report cache.
 */
public class DiagReportUtils {
    /**
     * Deserializes the report last written by saveReportInfo; the read runs on subscribe, on
     * whatever scheduler the caller picks. A missing file is reported as onError with a
     * NullPointerException rather than as an empty stream. On success it emits one report and does
     * not call onComplete.
     */
    public static Observable<DiagnoseReport> loadReportInfo(Context context) {
        return Observable.create(new ObservableOnSubscribe<DiagnoseReport>() {
            @Override
            public void subscribe(ObservableEmitter<DiagnoseReport> emitter) throws Exception {
                // Same folder and file name as saveReportInfo builds, so the two paths must stay
                // in step.
                String path = PathUtils.joinPath(PathUtils.getBaseDir(context), "temp");
                File file = new File(path, "report_info");
                if (!file.exists()) {
                    emitter.onError(new NullPointerException("file not Found"));
                    return;
                }
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                    // The cast relies on the file holding a DiagnoseReport; another class, or a
                    // stream from an incompatible class version, throws here and goes to onError.
                    DiagnoseReport reportInfo = (DiagnoseReport) ois.readObject();
                    emitter.onNext(reportInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("msp", e.getMessage());
                    emitter.onError(e);
                } finally {
                    // Closing is tried on both paths; a close failure is only printed, so it never
                    // replaces a result already emitted.
                    try {
                        if (ois != null) ois.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills a new report model with a fallback order per field: the given carInfo first, then the
     * session's DiagnoseInfo or preferences. A non-null carInfo marks the report as remote and is
     * first copied into preferences, so the preference reads below see its repair type, customer
     * and remark. With a null carInfo the session's diagnose service is used instead, and the
     * remote flag stays unset. The method also writes DIAG_ODO_DATA (only for a given carInfo) and
     * the last_car_vin preference.
     */
    public static DiagnoseReport buildReport(Context context, String strTime, String strReportTime, int type, VehicleInfo2 carInfo) {
        PreferenceHelper configPreference = PreferenceHelper.getInstance(context);
        ReportDataHelper reportDataHelper = new ReportDataHelper(context);
        ShopInfoStore.getInstance();
        if (carInfo != null) {
            PreferenceHelper.getInstance(context).putInt("repair_type", carInfo.getRemote_report_repair_type());
            PreferenceHelper.getInstance(context).putString("report_customer_name", carInfo.getReport_customer());
            PreferenceHelper.getInstance(context).putString("car_remark", carInfo.getReport_remark());
            DiagnoseConstants.DIAG_ODO_DATA = carInfo.getMileage();
        }
        DiagnoseReport diagnoseReport = new DiagnoseReport();
        diagnoseReport.setType(type);
        // A fresh random UUID on each call gives every built report its own identity.
        diagnoseReport.setIdentity(UUID.randomUUID().toString());
        // Read after the carInfo block so that a remote report's repair type replaces the stored
        // one; the default 0 selects the pre-repair label below.
        diagnoseReport.setRepairType(configPreference.getInt("repair_type", 0));
        diagnoseReport.setStrTester(reportDataHelper.getTesterName());
        diagnoseReport.setOrderNo(configPreference.getString("repair_order_no", ""));
        diagnoseReport.setStrCustomer(configPreference.getString("report_customer_name"));
        // The remote flag is decided from the caller's argument before carInfo is replaced by the
        // session's service.
        if (carInfo != null) {
            diagnoseReport.setWebRemote(true);
        } else {
            // The session's service may still be null; every later use of carInfo checks for that.
            carInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        }
        if (carInfo != null) {
            diagnoseReport.setSoftPackageId(carInfo.getPackageId());
            diagnoseReport.setPhotosList(carInfo.getSelectPhotosPathList());
            diagnoseReport.setBattery_type(carInfo.getBattery_type());
            diagnoseReport.setRated_capacity(carInfo.getRated_capacity());
            diagnoseReport.setRated_voltage(carInfo.getRated_voltage());
        }
        String reportTitle;
        // Types 0 and 1 share the fault diagnosis title, with the motorcycle variant when
        // isMotorcycleReport is true at this point. Any type not listed, such as 4385, falls to
        // the automobile fault diagnosis title.
        switch (type) {
            case 0:
            case 1:
                reportTitle = diagnoseReport.isMotorcycleReport() ? context.getResources().getString(com.renvenix.x431.diag.R.string.fault_diagnosis_test_report_Motorcycle) : context.getResources().getString(R.string.print_automobile_fault_diagnosis_test_report);
                break;
            case 2:
                reportTitle = context.getResources().getString(com.renvenix.x431.diag.R.string.data_stream_diagnosis_report);
                break;
            case 3:
                // On EOBD builds type 3 gets the readiness report title; other builds get the full
                // inspection title.
                if (ClientConfig.isEobdVersion(context)) {
                    reportTitle = type == 4386 ? "EOBD Report" : context.getResources().getString(com.renvenix.x431.diag.R.string.im_readiness_report);
                } else {
                    reportTitle = context.getResources().getString(com.renvenix.x431.diag.R.string.report_full_inspection);
                }
                break;
            case 7:
                reportTitle = context.getResources().getString(com.renvenix.x431.diag.R.string.report_adas_title);
                break;
            case 9:
                reportTitle = context.getResources().getString(com.renvenix.x431.diag.R.string.report_adili_title);
                break;
            case 17:
                reportTitle = context.getResources().getString(com.renvenix.x431.diag.R.string.vin_diag_report_title);
                break;
            case 10:
                reportTitle = context.getString(com.renvenix.x431.diag.R.string.io_test);
                break;
            case 12:
                reportTitle = context.getString(com.renvenix.x431.diag.R.string.bms_check_result_report_title);
                break;
            case 14:
                reportTitle = context.getString(com.renvenix.x431.diag.R.string.obfcm_report_title);
                break;
            case 15:
                reportTitle = context.getResources().getString(com.renvenix.x431.diag.R.string.multi_vin_detect_report_title);
                break;
            default:
                reportTitle = context.getResources().getString(R.string.print_automobile_fault_diagnosis_test_report);
                break;
        }
        diagnoseReport.setTitle(reportTitle);
        // Maps the stored repair type 0, 1 or 2 to its label; any other value leaves the label
        // unset.
        switch (configPreference.getInt("repair_type", 0)) {
            case 0:
                diagnoseReport.setStrRepairType(context.getString(com.renvenix.x431.diag.R.string.pre_repair));
                break;
            case 1:
                diagnoseReport.setStrRepairType(context.getString(com.renvenix.x431.diag.R.string.post_repair));
                break;
            case 2:
                diagnoseReport.setStrRepairType(context.getString(com.renvenix.x431.diag.R.string.diagnostic));
                break;
        }
        // Shop details come from the client config, not from carInfo, so the report header does
        // not depend on the vehicle.
        ShopInfo shopInfo = ClientConfig.getShopInfo();
        diagnoseReport.setReportLogoPath(shopInfo.getShopPhoto());
        diagnoseReport.setStrShopName(shopInfo.getCompany_fullname());
        StringBuilder builder = new StringBuilder();
        if (ClientConfig.isCompanyAddressMode() && !ClientConfig.isEobdVersion(context) && !GDApplication.isOemBuild() && !ClientConfig.isOverseasVersion(context)) {
            builder.append(shopInfo.getProvince());
            builder.append(shopInfo.getCity());
            builder.append(shopInfo.getDistrict());
            builder.append(shopInfo.getCompany_address());
            diagnoseReport.setStrProvince(shopInfo.getProvince());
        } else {
            if (!TextUtils.isEmpty(shopInfo.getAddressline1())) {
                builder.append(shopInfo.getAddressline1());
                builder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressline2())) {
                builder.append(shopInfo.getAddressline2());
                builder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getCity())) {
                builder.append(shopInfo.getCity());
                builder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressProvince())) {
                builder.append(shopInfo.getAddressProvince());
                builder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getCountry())) {
                builder.append(shopInfo.getCountry());
            }
        }
        diagnoseReport.setStrAddr(builder.toString());
        diagnoseReport.setStrZipCode(shopInfo.getZip_code());
        diagnoseReport.setStrEmail(shopInfo.getEmail());
        diagnoseReport.setStrFax(shopInfo.getFax());
        diagnoseReport.setStrPhone(shopInfo.getTelephone());
        diagnoseReport.setStrAddressLine1(shopInfo.getAddressline1());
        diagnoseReport.setStrAddressLine2(shopInfo.getAddressline2());
        diagnoseReport.setStrCity(shopInfo.getCity());
        diagnoseReport.setStrProvince(shopInfo.getAddressProvince());
        diagnoseReport.setStrCountry(shopInfo.getCountry());
        diagnoseReport.setStrCustomer(configPreference.getString("report_customer_name"));
        diagnoseReport.setStrRemark(configPreference.getString("car_remark"));
        diagnoseReport.setStrServiceFee(configPreference.getString("report_diag_service_fee"));
        // An empty strTime falls back to the current date in FORMAT_DATE.
        if (StringUtil.isEmpty(strTime)) {
            strTime = DateUtils.formatDate(DateConstants.FORMAT_DATE);
        }
        // Only overseas builds fill an empty report time, reformatting the current date with
        // FORMAT_TIME; on other builds it can stay empty.
        if (ClientConfig.isOverseasVersion(context) && StringUtil.isEmpty(strReportTime)) {
            strReportTime = DateUtils.formatDateWith(DateUtils.formatDate(DateConstants.FORMAT_DATE),DateConstants.FORMAT_TIME);
        }
        diagnoseReport.setStrTime(strTime);
        diagnoseReport.setStrReportTime(strReportTime);
        diagnoseReport.setTimeMillis(System.currentTimeMillis());
        String report_serialNo = carInfo != null ? carInfo.getSerialNo() : "";
        // Serial number, plate, model and year each prefer the carInfo value and fall back when it
        // is empty. The serial number falls back to the serialNo preference and the plate to the
        // static LICENSEPLATE.
        diagnoseReport.setStrSerialNo(StringUtil.isEmpty(report_serialNo) ? configPreference.getString("serialNo") : report_serialNo);
        String report_plateNumber = carInfo != null ? carInfo.getPlate() : "";
        diagnoseReport.setDiagnoseReportPlatenumber(StringUtil.isEmpty(report_plateNumber) ? DiagnoseConstants.LICENSEPLATE : report_plateNumber);
        // The VIN has a three-step fallback: carInfo, then the session's DiagnoseInfo, then the
        // car_vin preference. The result is also saved as last_car_vin at the end.
        String vin = carInfo != null && !TextUtils.isEmpty(carInfo.getVin()) ? carInfo.getVin() : DiagnoseInfo.getInstance().getVin();
        if (TextUtils.isEmpty(vin)) {
            vin = configPreference.getString("car_vin");
        }
        diagnoseReport.setStrCarVin(vin);
        // Uses the static mileage, which the carInfo block at the top may have set from the
        // vehicle.
        diagnoseReport.setStrODO(ClientConfig.formatOdo(context, DiagnoseConstants.DIAG_ODO_DATA, true));
        diagnoseReport.setStrSoftVer(carInfo != null ? carInfo.getSoftVersion() : "");
        diagnoseReport.setStrApkVer(carInfo != null ? carInfo.getApkVersion() : "");
        String strcarType = carInfo != null ? carInfo.getCar_series() : "";
        String carMake = StringUtil.isEmpty(strcarType) ? DiagnoseInfo.getInstance().getMake() : strcarType;
        // Extended-info builds take the make from the carMakeKey preference, ignoring both carInfo
        // and the session make.
        diagnoseReport.setStrcarType(ClientConfig.isShowExtendedInfo(context) ? configPreference.getString(AppConfig.carMakeKey) : carMake);
        String strCarMode = carInfo != null ? carInfo.getModel() : "";
        diagnoseReport.setStrCarMode(StringUtil.isEmpty(strCarMode) ? DiagnoseInfo.getInstance().getModel() : strCarMode);
        String strcarYear = carInfo != null ? carInfo.getYear() : "";
        diagnoseReport.setStrCarYear(StringUtil.isEmpty(strcarYear) ? DiagnoseInfo.getInstance().getYear() : strcarYear);
        // The static path is null when nothing set it; it is stored as an empty string instead.
        diagnoseReport.setStrPath(DiagnoseConstants.DIAGNOSE_CURRENT_PATH == null ? "" : DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        diagnoseReport.setStrEngineSize(DiagnoseSession.getInstance().getEngineInfo());
        diagnoseReport.setStrSensing(configPreference.getString("report_sensing_normal"));
        diagnoseReport.setStrSelectImagePath(configPreference.getString("report_select_image_path"));
        // Comment and vehicle info are filled only on extended-info builds; otherwise they keep
        // the model's defaults.
        if (ClientConfig.isShowExtendedInfo(context)) {
            diagnoseReport.setStrComment(configPreference.getString("report_comment", ""));
            diagnoseReport.setStrVehicleInfo(configPreference.getString("report_vehicle_info", ""));
        }
        diagnoseReport.setMakeType(DiagnoseInfo.getInstance().getMakeType());
        diagnoseReport.setModelType(DiagnoseInfo.getInstance().getModelType());
        diagnoseReport.setYearType(DiagnoseInfo.getInstance().getYearType());
        diagnoseReport.setMileageType(DiagnoseInfo.getInstance().getMileageType());
        diagnoseReport.setInsuranceBean(InsuranceInfo.initFromPreference(context));
        configPreference.putString("last_car_vin", vin);
        return diagnoseReport;
    }


    /**
     * Attaches the reports waiting to be merged into the host's PDF and flags the host as a merger
     * report. A null or empty list returns the host unchanged. The list is cast to ArrayList, so
     * any other List implementation throws ClassCastException.
     */
    public static DiagnoseReport mergeReports(DiagnoseReport host, List<DiagnoseReport> awaitPdfMergerList) {
        if (awaitPdfMergerList == null || awaitPdfMergerList.isEmpty())
            return host;
        for (DiagnoseReport report : awaitPdfMergerList) {
            Logger.debug("msp", report.toString());
        }
        host.setMergerList((ArrayList<DiagnoseReport>) awaitPdfMergerList);
        host.setMergerReport(true);
        return host;
    }

    /**
     * Builds the host report, names its PDF from the PdfNamer, attaches the namer's queued reports
     * and marks the report as host. The namer's callback and listener are set to null once the
     * host has taken its file name and reports.
     */
    public static DiagnoseReport buildHostReport(Context context, String strTime, String strReportTime, int type, VehicleInfo2 parseDiagCarInfo,PdfNamer pdfNamer) {
        DiagnoseReport host = buildReport(context,strTime,strReportTime,type,parseDiagCarInfo);
        host.setPdfFileName(pdfNamer.getFileName());
        // mergeReports returns the same host object, and setHost follows it, so the host flag is
        // set whether or not anything was merged.
        host = mergeReports(host, pdfNamer.getReports());
        host.setHost(true);
        pdfNamer.setPdfCallback(null);
        pdfNamer.setPdfListener(null);
        return host;
    }

    /**
     * Writes the report as a PDF file at its PDF file name, then keeps the report for the report
     * screen (saveReportInfo). Emits true once both are done, onError when either fails.
     */
    public static Observable<Boolean> createPdf(final Context context, final DiagnoseReport report) {
        // Both steps run synchronously inside subscribe. blockingFirst waits for the cache write
        // and rethrows its error into the catch below, so true is emitted only after both the PDF
        // and report_info are written.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    writePdf(context, report);
                    saveReportInfo(context, report).blockingFirst();
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (Exception e) {
                    // String.valueOf keeps a null exception message from reaching the logger as
                    // null.
                    Logger.debug("PDFReportUtils", String.valueOf(e.getMessage()));
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * The new US layout for new US reports, otherwise the cover page, inspection, fault code and
     * data stream sections; a history record (type 4385), its systems counted from its codes, then its codes (the
     * history section). The car info and
     * test data go encoded into the title and keywords (ReportCodec).
     */
    public static void writePdf(Context context, DiagnoseReport report) throws IOException, DocumentException, JSONException {
        // History records built without systems get them from their JSON first, so fillSystemLists
        // below has systems to split.
        if (report.getType() == 4385 && report.getSystemStateBeanList() == null) {
            fillHistorySystems(report);
        }
        fillSystemLists(report);
        File pdfFile = new File(report.getPdfFileName());
        File dir = pdfFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // A4 pages with 20-point margins on all four sides.
        Document document = new Document(new Rectangle(PageSize.A4), 20, 20, 20, 20);
        if (GDApplication.isNewUsReport()) {
            UsaPdfReport builder = new UsaPdfReport(context, document);
            builder.savePdf(pdfFile.getPath());
            // Title and keywords are set before document.open(), since iText accepts metadata only
            // before the document is opened.
            document.addTitle(ReportCodec.encodeCarInfo(report));
            document.addKeywords(ReportCodec.encodeTestInfo(report));
            document.open();
            builder.addTitleSection(report);
            builder.addShopInfoSection(context, report);
            builder.addVehicleInfoSection(context, report);
            builder.addFaultCodeSection(report);
            // The US layout adds the data stream section only when a model is present; the other
            // layout calls its section every time.
            if (report.getDataStreamModel() != null) {
                builder.addDataStreamSection(report);
            }
        } else {
            ReportBuilder builder = new ReportBuilder(context, document);
            builder.savePdf(pdfFile.getPath());
            document.addTitle(ReportCodec.encodeCarInfo(report));
            document.addKeywords(ReportCodec.encodeTestInfo(report));
            document.open();
            builder.addCoverPage(report);
            builder.addInspectionSection(report);
            builder.addFaultCodeSection(report);
            builder.addDataStreamSection(report);
        }
        // History records get the history section appended through a US builder on the same open
        // document, whichever layout was chosen above.
        if (report.getType() == 4385) {
            new UsaPdfReport(context, document).addHistorySection(report);
        }
        // Closing finishes the PDF; an exception from any earlier step skips this call and
        // propagates to the caller.
        document.close();
    }

    /**
     * A history record holds its codes in its history JSON alone: its systems are the systems that its codes name
     * (TAB_4), each with its codes, so that the cover counts them; the codes are listed by the history section.
     */
    public static void fillHistorySystems(DiagnoseReport report) throws JSONException {
        // Reads the history JSON's data array; a missing array yields zero systems, while
        // malformed JSON throws JSONException.
        JSONArray codes = new JSONObject(report.getHistory_detail_json()).optJSONArray("data");
        // The linked map keeps systems in the order of their first code and merges codes that name
        // the same system. For example, codes naming A, B, A give system A with two codes, then B
        // with one.
        java.util.LinkedHashMap<String, BasicSystemStatusBean> systems = new java.util.LinkedHashMap<>();
        for (int i = 0; codes != null && i < codes.length(); i++) {
            JSONObject code = codes.getJSONObject(i);
            String name = code.optString("TAB_4");
            // Codes with an empty system name are dropped and belong to no system.
            if (name.isEmpty()) {
                continue;
            }
            if (!systems.containsKey(name)) {
                systems.put(name, new BasicSystemStatusBean());
                systems.get(name).setSystemName(name);
                systems.get(name).setSystemFaultCodeBean(new ArrayList<BasicFaultCodeBean>());
            }
            BasicFaultCodeBean fault = new BasicFaultCodeBean();
            fault.setTitle(code.optString("TAB_1"));
            fault.setContext(code.optString("TAB_2"));
            fault.setStatus(code.optString("TAB_3"));
            systems.get(name).getSystemFaultCodeBean().add(fault);
        }
        report.setSystemStateBeanList(new ArrayList<BasicSystemStatusBean>(systems.values()));
        // The flat code list is set to an empty list, not null, so fillSystemLists leaves it alone
        // and the codes are not listed a second time.
        report.setFaultCodeBeanList(new ArrayList<BasicFaultCodeBean>());
    }

    /**
     * Where the report holds no lists of its own (as the report merge screen sets them), fills the
     * systems with fault codes, the systems without, and every fault code from its systems.
     */
    public static void fillSystemLists(DiagnoseReport report) {
        ArrayList<BasicSystemStatusBean> systems = report.getSystemStateBeanList();
        // Returns early when there are no systems, or when the error list is already set, which is
        // taken to mean the lists were filled before.
        if (systems == null || report.getSystemStatusListErr() != null) {
            return;
        }
        // The error list uses MODE_SYSTEM filtering and the normal list uses MODE_FAULT; the
        // adapter decides which systems each mode keeps.
        report.setSystemStatusListErr(SystemStatusCodeListAdapter.filterSystems(systems, SystemStatusCodeListAdapter.MODE_SYSTEM));
        report.setSystemStatusListNormal(SystemStatusCodeListAdapter.filterSystems(systems, SystemStatusCodeListAdapter.MODE_FAULT));
        // The flat list is built only when absent. It gathers the codes of the error-list systems
        // in order and skips systems whose code list is null.
        if (report.getFaultCodeBeanList() == null) {
            ArrayList<BasicFaultCodeBean> codes = new ArrayList<>();
            for (BasicSystemStatusBean system : report.getSystemStatusListErr()) {
                if (system.getSystemFaultCodeBean() != null) {
                    codes.addAll(system.getSystemFaultCodeBean());
                }
            }
            report.setFaultCodeBeanList(codes);
        }
    }

    /**
     * Serializes the whole report into temp/report_info, the file loadReportInfo reads, replacing
     * any earlier one. A plain file sitting where the temp folder should be is deleted first. It
     * emits true without onComplete, and write failures go to onError; createPdf waits on the
     * first value.
     */
    public static Observable<Boolean> saveReportInfo(Context context,DiagnoseReport diagnoseReport) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String path = PathUtils.joinPath(PathUtils.getBaseDir(context), "temp");
                File dir = new File(path);
                if (dir.isFile()) dir.delete();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "report_info");
                // Deleted up front so that a failed write cannot leave the previous report in
                // place for loadReportInfo.
                if (file.exists()) file.delete();
                ObjectOutputStream oos = null;
                try {
                    // The timing logs cover only opening the stream and writeObject.
                    long startTime = System.currentTimeMillis();
                    Logger.debug("msp","DiagReportOrHistoryInfo:"+ String.valueOf(diagnoseReport));
                    Logger.debug("msp","startTime:"+ startTime);
                    oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                    // DiagnoseReport and everything it references must be Serializable; otherwise
                    // NotSerializableException reaches onError.
                    oos.writeObject(diagnoseReport);
                    long endTime = System.currentTimeMillis();
                    Logger.debug("msp","endTime:" + endTime + "    " + (endTime - startTime));
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("PDFReportUtils", e.getMessage());
                    emitter.onError(e);
                }
                // Closing flushes the buffered object and file streams into the file.
                try {
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
