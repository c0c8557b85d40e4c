/*
 * Holds one diagnosis report as public fields with plain getters and setters: vehicle and shop
 * text, fault codes and system states, data streams, ADAS, battery, OBD and emission results,
 * photos, and reports merged into it. Apart from setMultiSysVinInfo, setters store what they are
 * given with no checks or copies, so a list passed in stays shared with the caller. The members
 * with logic derive from those fields: getAllReportList puts this report before mergerList,
 * getSystemStatusListMergin splits systemStateBeanList by fault codes before or after repair, and
 * getRepairTypeString maps a repair code to a string resource.
 */
package app.adas.model;

import android.content.Context;
import app.bms.model.BatteryInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;
import app.base.diag.module.adas.model.V3DMeasureData;
import app.vin.model.MultiSysVinGroup;

import com.google.gson.Gson;

import app.core.pro.module.report.model.ObdTestInfo;
import app.main.diag.model.report.bean.AdiliEmissionReportInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiagnoseReport implements Serializable {
    public String battery_type;
    public String rated_capacity;
    public String rated_voltage;
    /**
     * This field has a getter but no setter in this class, and so do adiliEmissionReportInfo,
     * batteryInfo, dataStreamModel, imDataModel, lampStatus, mulODOInfoArrayList, showName,
     * signature, strPreTime, strVoltage and systemStatusCompareData. Whatever fills these fields
     * writes the public field directly.
     */
    public AdasResultInfo adasResultInfo;
    public AdiliEmissionReportInfo adiliEmissionReportInfo;
    /**
     * Read only by getAllReportList, and there is no setter for it here. While it stays null, that
     * method builds a fresh list from this report and mergerList on every call. Once it is set,
     * that list is returned instead.
     */
    public List<DiagnoseReport> allReportList;
    public BatteryInfo batteryInfo;
    /**
     * A file path kept as text; nothing in this class opens or checks the file, so a stale path
     * passes through unchanged.
     */
    public String batteryReportJSONFilePathName;
    /**
     * Kept apart from dataStreamModel: setting this text does not build or change the model, and
     * setting the model does not change this text.
     */
    public String dataStrJson;
    public DataStreamModel dataStreamModel;
    public String diagnoseReportPlatenumber;
    public ArrayList<BasicFaultCodeBean> faultCodeBeanList;
    public String history_detail_json;
    /**
     * Boxed Long, so it can be null; unboxing a null id into a long throws NullPointerException.
     */
    public Long id;
    public ImReportData imDataModel;
    public InsuranceInfo insuranceBean;
    public String lampStatus;
    public int makeType;
    public int merginType;
    public int mileageType;
    public int modelType;
    public ArrayList<MulODOInfo> mulODOInfoArrayList;
    /**
     * Holds JSON text rather than the groups themselves. setMultiSysVinInfo writes it and
     * getMultiSysVinInfo returns the text, which readers must parse back.
     */
    public String multiSysVinInfo;
    public ObdTestInfo obdTestInfo;
    public ObfcmBean obfcmBean;
    public String orderNo;
    public String pdfFileName;
    public ArrayList<String> photosList;
    /**
     * getRepairTypeString labels only the codes 0, 1 and 2. strRepairType is a separate text field
     * and is not derived from this number here.
     */
    public int repairType;
    public String reportLogoPath;
    public String showName;
    /**
     * An int read two ways: as a number by getSignature and as a flag by isSignature.
     */
    public int signature;
    public String softPackageId;
    public String strAddr;
    public String strAddressLine1;
    public String strAddressLine2;
    public String strApkVer;
    public String strCarMode;
    public String strCarVin;
    public String strCarYear;
    public String strCity;
    public String strComment;
    public String strCountry;
    public String strCustomer;
    public String strEmail;
    public String strEngineSize;
    public String strFax;
    public String strODO;
    public String strPath;
    public String strPhone;
    public String strPreTime;
    public String strProvince;
    public String strRemark;
    public String strRemoteReportURL;
    public String strRepairType;
    public String strReportTime;
    public String strSelectImagePath;
    public String strSensing;
    public String strSerialNo;
    public String strServiceFee;
    public String strShopName;
    public String strSoftVer;
    public String strTester;
    public String strTime;
    public String strVehicleInfo;
    public String strVoltage;
    public String strZipCode;
    public String strcarType;
    /**
     * The source list for getSystemStatusListMergin, which reads it afresh on each call.
     * systemStatusListErr and systemStatusListNormal below are filled by their own setters and are
     * not derived from it here.
     */
    public ArrayList<BasicSystemStatusBean> systemStateBeanList;
    public ArrayList<BasicSystemStatusBean> systemStatusCompareData;
    public ArrayList<BasicSystemStatusBean> systemStatusListErr;
    public ArrayList<BasicSystemStatusBean> systemStatusListNormal;
    public long timeMillis;
    public String title;
    public int type;
    public V3DMeasureData v3DData;
    /**
     * A raw List with no element type, so readers must cast each element themselves; a wrong cast
     * fails only when that element is read.
     */
    public List vinDiagCarInfo;
    public int yearType;
    public boolean check;
    public boolean mergerReport;
    public boolean motorcycleReport;
    public boolean obfcmUpload;
    public boolean remoteReport;
    public boolean showTranslationText;
    public boolean webRemote;
    /**
     * host and identity, like strMergedJson below, have setters but no getters here, so readers
     * take the public fields.
     */
    public boolean host;
    public String identity;
    /**
     * Reports merged into this one; getAllReportList places them after this report, in their own
     * order.
     */
    public ArrayList<DiagnoseReport> mergerList;
    public String pdfText;
    public String strMergedJson;
























    public AdasResultInfo getAdasResultInfo() {
        return adasResultInfo;
    }

    public AdiliEmissionReportInfo getAdiliEmissionReportInfo() {
        return adiliEmissionReportInfo;
    }

    /** The reports the screen shows: this one, then the reports merged into it. */
    public List<DiagnoseReport> getAllReportList() {
        // Nothing is cached: with allReportList null, each call builds a new list, so adding to
        // the result changes neither this report nor mergerList. For example, a mergerList holding
        // reports A and B gives [this, A, B]; a null or empty mergerList gives [this].
        if (allReportList == null) {
            List<DiagnoseReport> all = new ArrayList<>();
            all.add(this);
            if (mergerList != null) {
                all.addAll(mergerList);
            }
            return all;
        }
        // A set allReportList is returned as it is, and this report and mergerList are not added
        // to it.
        return allReportList;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryReportJSONFilePathName(String batteryReportJSONFilePathName) {
        this.batteryReportJSONFilePathName = batteryReportJSONFilePathName;
    }

    public String getBatteryReportJSONFilePathName() {
        return batteryReportJSONFilePathName;
    }

    public String getDataStrJson() {
        return dataStrJson;
    }

    /**
     * Stores the text only; dataStreamModel is not rebuilt from it.
     */
    public void setDataStrJson(String dataStrJson) {
        this.dataStrJson = dataStrJson;
    }

    public DataStreamModel getDataStreamModel() {
        return dataStreamModel;
    }

    public String getDiagnoseReportPlatenumber() {
        return diagnoseReportPlatenumber;
    }

    public ArrayList<BasicFaultCodeBean> getFaultCodeBeanList() {
        return faultCodeBeanList;
    }

    public String getHistory_detail_json() {
        return history_detail_json;
    }

    public Long getId() {
        return id;
    }

    public ImReportData getImDataModel() {
        return imDataModel;
    }

    public void setInsuranceBean(InsuranceInfo insuranceBean) {
        this.insuranceBean = insuranceBean;
    }

    public InsuranceInfo getInsuranceBean() {
        return insuranceBean;
    }

    public String getLampStatus() {
        return lampStatus;
    }

    public int getMakeType() {
        return makeType;
    }

    public int getMerginType() {
        return merginType;
    }

    public int getMileageType() {
        return mileageType;
    }

    public int getModelType() {
        return modelType;
    }

    public ArrayList<MulODOInfo> getMulODOInfoArrayList() {
        return mulODOInfoArrayList;
    }

    /** Keeps each system's VIN as JSON, the form the report rows read. */
    public void setMultiSysVinInfo(List<MultiSysVinGroup> groups) {
        // A null list sets the field to null, while an empty list becomes the JSON text "[]", so
        // no data and an empty list stay distinct.
        this.multiSysVinInfo = groups == null ? null : new Gson().toJson(groups);
    }

    public String getMultiSysVinInfo() {
        return multiSysVinInfo;
    }

    public ObdTestInfo getObdTestInfo() {
        return obdTestInfo;
    }

    public void setObdTestInfo(ObdTestInfo obdTestInfo) {
        this.obdTestInfo = obdTestInfo;
    }

    public ObfcmBean getObfcmBean() {
        return obfcmBean;
    }

    public void setObfcmBean(ObfcmBean obfcmBean) {
        this.obfcmBean = obfcmBean;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    /**
     * Returns the live list or null; no empty default is set here.
     */
    public ArrayList<String> getPhotosList() {
        return photosList;
    }

    public int getRepairType() {
        return repairType;
    }

    /** The repair type as a title suffix in brackets: " (pre-repair)" for 0, post-repair for 1, diagnostic for 2. */
    public static String getRepairTypeString(Context context, int repairType) {
        // Same as the three-argument form with bracketed true; for example, code 5 still returns
        // "" with no brackets.
        return getRepairTypeString(context, repairType, true);
    }

    /**
     * The label of a repair type (0 pre-repair, 1 post-repair, 2 diagnostic), in brackets after a
     * space when bracketed is set; "" for any other type.
     */
    public static String getRepairTypeString(Context context, int repairType, boolean bracketed) {
        int res;
        // Codes outside 0 to 2, negatives included, return "" before context is used, so those
        // codes never need a context.
        switch (repairType) {
            case 0:
                res = R.string.pre_repair;
                break;
            case 1:
                res = R.string.post_repair;
                break;
            case 2:
                res = R.string.diagnostic;
                break;
            default:
                return "";
        }
        // context.getString resolves the label for the current locale, so the text follows the
        // device language.
        String label = context.getString(res);
        // Example: code 1 with bracketed true gives " (" + the post_repair text + ")"; with
        // bracketed false it gives just the post_repair text.
        return bracketed ? " (" + label + ")" : label;
    }

    public String getReportLogoPath() {
        return reportLogoPath;
    }

    public String getShowName() {
        return showName;
    }

    public int getSignature() {
        return signature;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getStrAddr() {
        return strAddr;
    }

    public String getStrAddressLine1() {
        return strAddressLine1;
    }

    public String getStrAddressLine2() {
        return strAddressLine2;
    }

    public String getStrApkVer() {
        return strApkVer;
    }

    public String getStrCarMode() {
        return strCarMode;
    }

    public String getStrCarVin() {
        return strCarVin;
    }

    public String getStrCarYear() {
        return strCarYear;
    }

    public String getStrCity() {
        return strCity;
    }

    public String getStrComment() {
        return strComment;
    }

    public String getStrCountry() {
        return strCountry;
    }

    public String getStrCustomer() {
        return strCustomer;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public String getStrEngineSize() {
        return strEngineSize;
    }

    public String getStrFax() {
        return strFax;
    }

    public String getStrODO() {
        return strODO;
    }

    public String getStrPath() {
        return strPath;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public String getStrPreTime() {
        return strPreTime;
    }

    public String getStrProvince() {
        return strProvince;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public String getStrRemoteReportURL() {
        return strRemoteReportURL;
    }

    public String getStrRepairType() {
        return strRepairType;
    }

    public String getStrReportTime() {
        return strReportTime;
    }

    public String getStrSelectImagePath() {
        return strSelectImagePath;
    }

    public String getStrSensing() {
        return strSensing;
    }

    public String getStrSerialNo() {
        return strSerialNo;
    }

    public String getStrServiceFee() {
        return strServiceFee;
    }

    public String getStrShopName() {
        return strShopName;
    }

    public String getStrSoftVer() {
        return strSoftVer;
    }

    public String getStrTester() {
        return strTester;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrVehicleInfo() {
        return strVehicleInfo;
    }

    public String getStrVoltage() {
        return strVoltage;
    }

    public String getStrZipCode() {
        return strZipCode;
    }

    public String getStrcarType() {
        return strcarType;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStateBeanList() {
        return systemStateBeanList;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusCompareData() {
        return systemStatusCompareData;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusListErr() {
        return systemStatusListErr;
    }

    /**
     * The systems of a merged (pre/post repair) report: with faulty set, those with fault codes
     * before or after the repair; otherwise those without codes in both. Never null.
     */
    public ArrayList<BasicSystemStatusBean> getSystemStatusListMergin(boolean faulty) {
        // A new list is made on each call and returned even when empty, so callers need no null
        // check and may change it freely.
        ArrayList<BasicSystemStatusBean> result = new ArrayList<>();
        // With no system list, both the faulty and the non-faulty call return an empty list.
        if (systemStateBeanList == null) {
            return result;
        }
        for (BasicSystemStatusBean system : systemStateBeanList) {
            // Either list being non-empty is enough, and a null list counts as empty. Example: no
            // current codes but one pre-repair code gives hasCodes true, so the system goes to the
            // faulty result.
            boolean hasCodes = !isEmpty(system.getSystemFaultCodeBean()) || !isEmpty(system.getPre_faultCodesList());
            // Each system matches exactly one value of faulty, so the true and false results
            // together hold every system once, in list order.
            if (hasCodes == faulty) {
                result.add(system);
            }
        }
        return result;
    }

    /**
     * Treats null and empty alike, which keeps the check above from throwing on systems that have
     * no code lists.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusListNormal() {
        return systemStatusListNormal;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setV3DData(V3DMeasureData v3DData) {
        this.v3DData = v3DData;
    }

    public V3DMeasureData getV3DData() {
        return v3DData;
    }

    public List getVinDiagCarInfo() {
        return vinDiagCarInfo;
    }

    public int getYearType() {
        return yearType;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isMergerReport() {
        return mergerReport;
    }

    public boolean isMotorcycleReport() {
        return motorcycleReport;
    }

    public boolean isObfcmUpload() {
        return obfcmUpload;
    }

    public boolean isRemoteReport() {
        return remoteReport;
    }

    public boolean isShowTranslationText() {
        return showTranslationText;
    }

    /** Whether the report carries a signature. */
    public boolean isSignature() {
        // Any nonzero value counts as signed: 1 and -1 both give true, and only 0 gives false.
        return signature != 0;
    }

    public boolean isWebRemote() {
        return webRemote;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDiagnoseReportPlatenumber(String diagnoseReportPlatenumber) {
        this.diagnoseReportPlatenumber = diagnoseReportPlatenumber;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in the report.
     */
    public void setFaultCodeBeanList(ArrayList<BasicFaultCodeBean> faultCodeBeanList) {
        this.faultCodeBeanList = faultCodeBeanList;
    }

    public void setHistory_detail_json(String history_detail_json) {
        this.history_detail_json = history_detail_json;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Stored without copying, and getAllReportList reads it on each call, so later edits by the
     * caller change the next result. Null makes that method return only this report.
     */
    public void setMergerList(ArrayList<DiagnoseReport> mergerList) {
        this.mergerList = mergerList;
    }

    public void setMergerReport(boolean mergerReport) {
        this.mergerReport = mergerReport;
    }

    public void setObfcmUpload(boolean obfcmUpload) {
        this.obfcmUpload = obfcmUpload;
    }

    public void setPdfFileName(String pdfFileName) {
        this.pdfFileName = pdfFileName;
    }

    public String getPdfText() {
        return pdfText;
    }

    public void setPdfText(String pdfText) {
        this.pdfText = pdfText;
    }

    public void setRemoteReport(boolean remoteReport) {
        this.remoteReport = remoteReport;
    }

    /**
     * Any int is kept; values other than 0, 1 and 2 make getRepairTypeString return "".
     */
    public void setRepairType(int repairType) {
        this.repairType = repairType;
    }

    public void setShowTranslationText(boolean showTranslationText) {
        this.showTranslationText = showTranslationText;
    }

    public void setStrAddr(String strAddr) {
        this.strAddr = strAddr;
    }

    public void setStrApkVer(String strApkVer) {
        this.strApkVer = strApkVer;
    }

    public void setStrCarMode(String strCarMode) {
        this.strCarMode = strCarMode;
    }

    public void setStrCarVin(String strCarVin) {
        this.strCarVin = strCarVin;
    }

    public void setStrCarYear(String strCarYear) {
        this.strCarYear = strCarYear;
    }

    public void setStrEngineSize(String strEngineSize) {
        this.strEngineSize = strEngineSize;
    }

    /**
     * There is only a setter here; the stored JSON is read through the public field.
     */
    public void setStrMergedJson(String strMergedJson) {
        this.strMergedJson = strMergedJson;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public void setStrRemoteReportURL(String strRemoteReportURL) {
        this.strRemoteReportURL = strRemoteReportURL;
    }

    public void setStrRepairType(String strRepairType) {
        this.strRepairType = strRepairType;
    }

    public void setStrReportTime(String strReportTime) {
        this.strReportTime = strReportTime;
    }

    public void setStrSerialNo(String strSerialNo) {
        this.strSerialNo = strSerialNo;
    }

    public void setStrSoftVer(String strSoftVer) {
        this.strSoftVer = strSoftVer;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setStrcarType(String strcarType) {
        this.strcarType = strcarType;
    }

    /**
     * Keeps the reference, so the next getSystemStatusListMergin call splits whatever this list
     * holds then; null gives empty results.
     */
    public void setSystemStateBeanList(ArrayList<BasicSystemStatusBean> systemStateBeanList) {
        this.systemStateBeanList = systemStateBeanList;
    }

    public void setSystemStatusListErr(ArrayList<BasicSystemStatusBean> systemStatusListErr) {
        this.systemStatusListErr = systemStatusListErr;
    }

    public void setSystemStatusListNormal(ArrayList<BasicSystemStatusBean> systemStatusListNormal) {
        this.systemStatusListNormal = systemStatusListNormal;
    }

    /**
     * A plain long with no unit check; a report where it was never set keeps 0.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Accepts any raw List; element types are not checked here.
     */
    public void setVinDiagCarInfo(List vinDiagCarInfo) {
        this.vinDiagCarInfo = vinDiagCarInfo;
    }

    public void setWebRemote(boolean webRemote) {
        this.webRemote = webRemote;
    }

    public void setReportLogoPath(String reportLogoPath) {
        this.reportLogoPath = reportLogoPath;
    }

    public void setStrAddressLine1(String strAddressLine1) {
        this.strAddressLine1 = strAddressLine1;
    }

    public void setStrAddressLine2(String strAddressLine2) {
        this.strAddressLine2 = strAddressLine2;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public void setStrCountry(String strCountry) {
        this.strCountry = strCountry;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public void setStrFax(String strFax) {
        this.strFax = strFax;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public void setStrProvince(String strProvince) {
        this.strProvince = strProvince;
    }

    public void setStrShopName(String strShopName) {
        this.strShopName = strShopName;
    }

    public void setStrTester(String strTester) {
        this.strTester = strTester;
    }

    public void setStrZipCode(String strZipCode) {
        this.strZipCode = strZipCode;
    }

    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    public void setMileageType(int mileageType) {
        this.mileageType = mileageType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setStrCustomer(String strCustomer) {
        this.strCustomer = strCustomer;
    }

    public void setStrODO(String strODO) {
        this.strODO = strODO;
    }

    public String getBattery_type() {
        return battery_type;
    }

    /**
     * battery_type, rated_capacity and rated_voltage are text fields set one by one; nothing here
     * reads them from batteryInfo or writes them to it.
     */
    public void setBattery_type(String battery_type) {
        this.battery_type = battery_type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhotosList(ArrayList<String> photosList) {
        this.photosList = photosList;
    }

    public String getRated_capacity() {
        return rated_capacity;
    }

    public void setRated_capacity(String rated_capacity) {
        this.rated_capacity = rated_capacity;
    }

    public String getRated_voltage() {
        return rated_voltage;
    }

    public void setRated_voltage(String rated_voltage) {
        this.rated_voltage = rated_voltage;
    }

    public void setStrComment(String strComment) {
        this.strComment = strComment;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public void setStrSelectImagePath(String strSelectImagePath) {
        this.strSelectImagePath = strSelectImagePath;
    }

    public void setStrSensing(String strSensing) {
        this.strSensing = strSensing;
    }

    public void setStrServiceFee(String strServiceFee) {
        this.strServiceFee = strServiceFee;
    }

    public void setStrVehicleInfo(String strVehicleInfo) {
        this.strVehicleInfo = strVehicleInfo;
    }

    /**
     * Stores the int as given. Nothing else in this class reads merginType, including
     * getSystemStatusListMergin, which looks only at the code lists.
     */
    public void setMerginType(int merginType) {
        this.merginType = merginType;
    }
}
