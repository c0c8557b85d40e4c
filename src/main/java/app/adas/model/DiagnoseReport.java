package app.adas.model;

import android.content.Context;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import app.bms.model.BatteryInfo;
import java.util.ArrayList;
import java.util.List;

/*GEN*/
public class DiagnoseReport {
    public AdasResultInfo adasResultInfo;
    public String adiliEmissionReportInfo;
    public List<DiagnoseReport> allReportList;
    public BatteryInfo batteryInfo;
    public String batteryReportJSONFilePathName;
    public String dataStrJson;
    public DataStreamModel dataStreamModel;
    public String diagnoseReportPlatenumber;
    public ArrayList<BasicFaultCodeBean> faultCodeBeanList;
    public String history_detail_json;
    public long id;
    public ImReportData imDataModel;
    public InsuranceInfo insuranceBean;
    public String lampStatus;
    public String makeType;
    public String merginType;
    public String mileageType;
    public String modelType;
    public ArrayList<MulODOInfo> mulODOInfoArrayList;
    public String multiSysVinInfo;
    public String obdTestInfo;
    public String obfcmBean;
    public String orderNo;
    public String pdfFileName;
    public String photosList;
    public int repairType;
    public String reportLogoPath;
    public String showName;
    public String signature;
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
    public ArrayList strCountry;
    public String strCustomer;
    public String strEmail;
    public String strEngineSize;
    public String strFax;
    public ArrayList strODO;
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
    public ArrayList strShopName;
    public String strSoftVer;
    public ArrayList strTester;
    public String strTime;
    public String strVehicleInfo;
    public ArrayList strVoltage;
    public String strZipCode;
    public String strcarType;
    public ArrayList<BasicSystemStatusBean> systemStateBeanList;
    public boolean systemStatusCompareData;
    public ArrayList<BasicSystemStatusBean> systemStatusListErr;
    public ArrayList<BasicSystemStatusBean> systemStatusListNormal;
    public long timeMillis;
    public String title;
    public int type;
    public String v3DData;
    public List vinDiagCarInfo;
    public String yearType;
    public boolean check;
    public boolean mergerReport;
    public boolean motorcycleReport;
    public boolean obfcmUpload;
    public boolean remoteReport;
    public boolean showTranslationText;
    public boolean webRemote;
    public boolean host;
    public String identity;
    public ArrayList<DiagnoseReport> mergerList;
    public String pdfText;
    public String strMergedJson;

    // TYPE? getAdiliEmissionReportInfo  ['reportInfo.setAdiliEmissionReportInfo(report.getAdiliEmissionReportInfo());', 'adapter.j(new AdiliEmissionSummaryAdapter(mContext, reportInfo.getAdiliEmissionReportInfo()));']

    // TYPE? getDataStrJson  ['reportDataFirst = new Gson().fromJson(reportList.get(1).getDataStrJson(), SoftPackageList.class);', 'reportDataSecond = new Gson().fromJson(reportList.get(0).getDataStrJson(), SoftPackageList.class);']

    // TYPE? getLampStatus  ['adapter.j(new EmissionStatusAdapter(mContext, reportInfo.getLampStatus()));']

    // TYPE? getMakeType  ['ReportTextUtils.setLabelValueMarked(carInfoViewHolder.brandView, context.getString(R.string.Historical_records_make_txt), carReport.getStrcarType(), false, carReport.getMakeType() == 1);', 'ReportTextUtils.setLabelValueMarked(carInfoViewHolder.typeView, context.getString(R.string.Historical_records_make_txt), carReport.getStrcarType(), false, carReport.getMakeType() == 1);']

    // TYPE? getMerginType  ['faultTable.addCell(createStyledCell(DiagnoseReport.getRepairTypeString(this.context, report.getMerginType(), false),']

    // TYPE? getMileageType  ['ReportTextUtils.setLabelValueMarked(carInfoViewHolder.odoView, context.getString(R.string.Historical_records_mileage_txt), carReport.getStrODO(), true, carReport.getMileageType() == 1);', 'report.getStrODO(), (report.getMileageType() == 1) ? orangeFont : normalFont));']

    // TYPE? getModelType  ['ReportTextUtils.setLabelValueMarked(carInfoViewHolder.typeView, context.getString(R.string.Historical_records_model_txt), carReport.getStrCarMode(), true, carReport.getModelType() == 1);', 'ReportTextUtils.setLabelValueMarked(carInfoViewHolder.yearView, context.getString(R.string.Historical_records_model_txt), carReport.getStrCarMode(), true, carReport.getModelType() == 1);']

    // TYPE? getMultiSysVinInfo  ['reportInfo.getMultiSysVinInfo()));', 'reportInfo.getMultiSysVinInfo()));']

    // TYPE? getObdTestInfo  ['reportInfo.setObdTestInfo(report.getObdTestInfo());']

    // TYPE? getObfcmBean  ['reportInfo.setObfcmBean(report.getObfcmBean());', 'adapter.j(new ObfcmInfoAdapter(mContext, reportInfo.getObfcmBean()));']

    // TYPE? getPhotosList  ['reportInfo.setPhotosList(report.getPhotosList());', 'photoPaths = tDiagnoseReport.getPhotosList();']

    // TYPE? getSignature  ['carInfo.setSignature(report.getSignature());']

    // TYPE? getStrAddressLine1  ['lastCell = createTextCell(shopInfo.getStrAddressLine1() + " " + shopInfo.getStrAddressLine2(), normalFont);']

    // TYPE? getStrAddressLine2  ['lastCell = createTextCell(shopInfo.getStrAddressLine1() + " " + shopInfo.getStrAddressLine2(), normalFont);']

    // TYPE? getStrCity  ['lastCell = createTextCell(shopInfo.getStrCity() + " " + shopInfo.getStrProvince() + " " + shopInfo.getStrCountry() + " " + shopInfo.getStrZipCode(), normalFont);']

    // TYPE? getStrEmail  ['lastCell = createTextCell(context.getString(R.string.diagnose_report_email) + shopInfo.getStrEmail(), normalFont);', 'report.getStrEmail()));']

    // TYPE? getStrPhone  ['lastCell = createTextCell(context.getString(R.string.diagnose_report_tel) + shopInfo.getStrPhone(), normalFont);', 'subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_tel) + report.getStrPhone(), this.endoscopeMode));']

    // TYPE? getStrPreTime  ['normalFont, "\\n\\n" + DateUtils.formatDate(report.getStrPreTime()), smallFont, false,']

    // TYPE? getStrProvince  ['lastCell = createTextCell(shopInfo.getStrCity() + " " + shopInfo.getStrProvince() + " " + shopInfo.getStrCountry() + " " + shopInfo.getStrZipCode(), normalFont);']

    // TYPE? getStrSensing  ['reportInfo.setStrSensing(report.getStrSensing());', 'adapter.j(new SensingAdapter(mContext,tDiagnoseReport.getStrSensing()));']

    // TYPE? getStrZipCode  ['lastCell = createTextCell(shopInfo.getStrZipCode(), normalFont);', 'lastCell = createTextCell(shopInfo.getStrCity() + " " + shopInfo.getStrProvince() + " " + shopInfo.getStrCountry() + " " + shopInfo.getStrZipCode(), normalFont);']

    // TYPE? getV3DData  ['reportdataInfo.put("fourWheelAligner", new JSONObject(report.getV3DData().toJsonString()));', 'reportInfo.setV3DData(report.getV3DData());']

    // TYPE? getYearType  ['ReportTextUtils.setLabelValueMarked(carInfoViewHolder.yearView, context.getString(R.string.Historical_records_year_txt), carReport.getStrCarYear(), true, carReport.getYearType() == 1);', 'ReportTextUtils.setLabelValueMarked(carInfoViewHolder.brandView, context.getString(R.string.Historical_records_year_txt), carReport.getStrCarYear(), true, carReport.getYearType() == 1);']

    public static class InsuranceInfo {
    }

    public AdasResultInfo getAdasResultInfo() {
        return adasResultInfo;
    }

    public String getAdiliEmissionReportInfo() {
        return adiliEmissionReportInfo;
    }

    public List<DiagnoseReport> getAllReportList() {
        return allReportList;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public String getBatteryReportJSONFilePathName() {
        return batteryReportJSONFilePathName;
    }

    public String getDataStrJson() {
        return dataStrJson;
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

    public long getId() {
        return id;
    }

    public ImReportData getImDataModel() {
        return imDataModel;
    }

    public InsuranceInfo getInsuranceBean() {
        return insuranceBean;
    }

    public String getLampStatus() {
        return lampStatus;
    }

    public String getMakeType() {
        return makeType;
    }

    public String getMerginType() {
        return merginType;
    }

    public String getMileageType() {
        return mileageType;
    }

    public String getModelType() {
        return modelType;
    }

    public ArrayList<MulODOInfo> getMulODOInfoArrayList() {
        return mulODOInfoArrayList;
    }

    public String getMultiSysVinInfo() {
        return multiSysVinInfo;
    }

    public String getObdTestInfo() {
        return obdTestInfo;
    }

    public String getObfcmBean() {
        return obfcmBean;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public String getPhotosList() {
        return photosList;
    }

    public int getRepairType() {
        return repairType;
    }

    /*FILL*/ public static void getRepairTypeString(Context arg0, int arg1) {
        // currentPageText = createSectionHeaderTable(context.getString(R.string.battery_info) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground); | currentPageText = createSectionHeaderTable(context.getString(R.string.bms_report_voltage_title) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
    }

    public String getReportLogoPath() {
        return reportLogoPath;
    }

    public String getShowName() {
        return showName;
    }

    public String getSignature() {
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

    public ArrayList getStrCountry() {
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

    public ArrayList getStrODO() {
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

    public ArrayList getStrShopName() {
        return strShopName;
    }

    public String getStrSoftVer() {
        return strSoftVer;
    }

    public ArrayList getStrTester() {
        return strTester;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrVehicleInfo() {
        return strVehicleInfo;
    }

    public ArrayList getStrVoltage() {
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

    public boolean getSystemStatusCompareData() {
        return systemStatusCompareData;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusListErr() {
        return systemStatusListErr;
    }

    /*FILL*/ public ArrayList<BasicSystemStatusBean> getSystemStatusListMergin(boolean arg0) {
        // ArrayList<BasicSystemStatusBean> faultMergedList = report.getSystemStatusListMergin(true); | ArrayList<BasicSystemStatusBean> okMergedList = report.getSystemStatusListMergin(false);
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

    public String getV3DData() {
        return v3DData;
    }

    public List getVinDiagCarInfo() {
        return vinDiagCarInfo;
    }

    public String getYearType() {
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

    public boolean isSignature() {
        return signature;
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

    public void setDiagnoseReportPlatenumber(String diagnoseReportPlatenumber) {
        this.diagnoseReportPlatenumber = diagnoseReportPlatenumber;
    }

    public void setFaultCodeBeanList(ArrayList<BasicFaultCodeBean> faultCodeBeanList) {
        this.faultCodeBeanList = faultCodeBeanList;
    }

    public void setHistory_detail_json(String history_detail_json) {
        this.history_detail_json = history_detail_json;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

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

    public void setPdfText(String pdfText) {
        this.pdfText = pdfText;
    }

    public void setRemoteReport(boolean remoteReport) {
        this.remoteReport = remoteReport;
    }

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

    public void setStrcarType(String strcarType) {
        this.strcarType = strcarType;
    }

    public void setSystemStateBeanList(ArrayList<BasicSystemStatusBean> systemStateBeanList) {
        this.systemStateBeanList = systemStateBeanList;
    }

    public void setSystemStatusListErr(ArrayList<BasicSystemStatusBean> systemStatusListErr) {
        this.systemStatusListErr = systemStatusListErr;
    }

    public void setSystemStatusListNormal(ArrayList<BasicSystemStatusBean> systemStatusListNormal) {
        this.systemStatusListNormal = systemStatusListNormal;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public void setStrCity(ArrayList strCity) {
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

    public void setStrProvince(ArrayList strProvince) {
        this.strProvince = strProvince;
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

    public void setMakeType(String makeType) {
        this.makeType = makeType;
    }

    public void setMileageType(String mileageType) {
        this.mileageType = mileageType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setYearType(String yearType) {
        this.yearType = yearType;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setStrCustomer(String strCustomer) {
        this.strCustomer = strCustomer;
    }

    public void setStrODO(ArrayList strODO) {
        this.strODO = strODO;
    }
}
