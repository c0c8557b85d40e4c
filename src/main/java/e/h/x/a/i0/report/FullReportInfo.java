/*
 * Holds twelve parts of one report as plain fields of assorted bean, list and string types, with
 * getters and setters, and turns them into JSON with Gson. Each field carries @Expose, and toJson
 * builds its Gson with excludeFieldsWithoutExposeAnnotation, so every field is written, while Gson
 * by default leaves out those still null. Setters store the reference they are given, so later
 * changes to a passed list show up in the next toJson.
 */
package e.h.x.a.i0.report;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import app.api.SerializableBean;
import app.bms.model.BatteryInfo;
import app.adas.model.AdasResultInfo;
import app.main.diag.model.report.bean.AdiliEmissionReportInfo;
import app.adas.model.DataStreamModel;
import app.adas.model.ImReportData;
import app.core.pro.module.report.model.ObdTestInfo;
import app.base.diag.module.adas.model.V3DMeasureData;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;

import java.util.ArrayList;

public class FullReportInfo extends SerializableBean {

    @Expose
    private ArrayList<BasicFaultCodeBean> faultCodeBeanList;// DTC故障列表
    @Expose
    private ArrayList<BasicSystemStatusBean> systemStateBeanList;// 系统状态列表

    @Expose
    private ObdTestInfo obdTestInfo;// OBD检测数据
    @Expose
    private V3DMeasureData v3DData;
    @Expose
    private AdiliEmissionReportInfo adiliEmissionReportInfo;

    /**
     * Serialized as a JSON array of strings; an empty list gives [] while null omits the key.
     */
    @Expose
    private ArrayList<String> photosList;// 拍照报告列表
    @Expose
    private ImReportData imDataModel;
    @Expose
    private String strSensing;// 感觉数据
    @Expose
    private BatteryInfo batteryInfo;// 电池信息
    @Expose
    private AdasResultInfo adasResultInfo;// ADAS结果
    @Expose
    private DataStreamModel dataStreamModel;// 数据流

    @Expose
    private ObfcmBean obfcmBean;// OBFCM数据

    public ArrayList<BasicFaultCodeBean> getFaultCodeBeanList() {
        return faultCodeBeanList;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStateBeanList() {
        return systemStateBeanList;
    }

    public ObdTestInfo getObdTestInfo() {
        return obdTestInfo;
    }

    public AdiliEmissionReportInfo getAdiliEmissionReportInfo() {
        return adiliEmissionReportInfo;
    }

    public V3DMeasureData getV3DData() {
        return v3DData;
    }

    public ArrayList<String> getPhotosList() {
        return photosList;
    }

    public ImReportData getImDataModel() {
        return imDataModel;
    }

    public String getStrSensing() {
        return strSensing;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public AdasResultInfo getAdasResultInfo() {
        return adasResultInfo;
    }

    public DataStreamModel getDataStreamModel() {
        return dataStreamModel;
    }

    public void setFaultCodeBeanList(ArrayList<BasicFaultCodeBean> faultCodeBeanList) {
        this.faultCodeBeanList = faultCodeBeanList;
    }

    public void setSystemStateBeanList(ArrayList<BasicSystemStatusBean> systemStateBeanList) {
        this.systemStateBeanList = systemStateBeanList;
    }

    public void setObdTestInfo(ObdTestInfo obdTestInfo) {
        this.obdTestInfo = obdTestInfo;
    }

    public void setAdiliEmissionReportInfo(AdiliEmissionReportInfo adiliEmissionReportInfo) {
        this.adiliEmissionReportInfo = adiliEmissionReportInfo;
    }

    public void setV3DData(V3DMeasureData v3DData) {
        this.v3DData = v3DData;
    }

    public void setPhotosList(ArrayList<String> photosList) {
        this.photosList = photosList;
    }

    public void setImDataModel(ImReportData imDataModel) {
        this.imDataModel = imDataModel;
    }

    public void setObfcmBean(ObfcmBean obfcmBean) {
        this.obfcmBean = obfcmBean;
    }

    public void setStrSensing(String strSensing) {
        this.strSensing = strSensing;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public void setAdasResultInfo(AdasResultInfo adasResultInfo) {
        this.adasResultInfo = adasResultInfo;
    }

    public void setDataStreamModel(DataStreamModel dataStreamModel) {
        this.dataStreamModel = dataStreamModel;
    }

    public ObfcmBean getObfcmBean() {
        return obfcmBean;
    }

    /**
     * A new Gson is built on each call; on any failure the error is logged and an empty string,
     * never null, is returned.
     */
    public String toJson() {
        String result = "";
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Nested beans are serialized with the same Expose filter, so only their own @Expose
            // fields appear in the output.
            result = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
