/*
 * Declares the receiver for results pushed out of a diagnosis session. These include codes,
 * labels, raw bytes, list forms, data-stream values with their buttons, fault codes, flow charts,
 * battery, flash and health-check data, system status lists and the diagnosis state. No method has
 * a default body, so an implementer must provide every one of them, even ones it ignores.
 */
package app.ui.listener;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;

import app.core.pro.data.diag.model.DiagState;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;

import java.util.ArrayList;

public interface DiagnoseDataCallback {

    void onCode(int code);

    void onLabel(String label);

    void onRawBytes(byte[] raw);

    void onListForm(BasicListFrmData form);

    void onClear();

    void onPair(String title, String content);

    void onEnd();

    void onDataFlow(ObfcmBean dataFlow);

    /**
     * Takes data-stream items alone, without the button list that onDataStream also passes.
     */
    void onDataStreamUpdate(ArrayList<BasicDataStreamBean> items);

    void onDataStream(ArrayList<BasicDataStreamBean> items,ArrayList<BasicButtonBean> buttons);

    /**
     * Delivers two data-stream lists in one call, one per container.
     */
    void onDataStreamCompare(ArrayList<BasicDataStreamBean> containerOne,ArrayList<BasicDataStreamBean> containerTwo);

    void onBean(BasicBean bean);

    void onFlowChart(BasicFlowChartBean flowChartItem);

    /**
     * Fault codes arrive together with the buttons to show alongside them, as in onDataStream.
     */
    void onFaultCodes(ArrayList<BasicFaultCodeBean> faultCodes, ArrayList<BasicButtonBean> basicButtonBeans);

    void onBeanResult(boolean flag,int code,  ArrayList<BasicBean> basicBeans);

    void onBatteryData(ArrayList<BatDataDsBaseData> batteryDataList);

    void onAithdimData(String tag,ArrayList<BasicAITHDIMData> aithdimData);

    void onFlashInfo(ArrayList<BasicECUFlashShowBean> flashInfo);

    void onHealthProcess(String key, ArrayList<BasicHealthDiagProcessData> processData);

    void onHealthConditions(String id,ArrayList<BasicHealthDiagConditionData> conditions);

    void onSystemStatusList(ArrayList<BasicSystemStatusBean> status, boolean flag);

    void onDiagState(DiagState item);

    /**
     * Takes a flat list of parts, a list of lists of the same bean type, and the buttons in a
     * single call.
     */
    void onSpecialFunctions(ArrayList<BasicSpeciaFunctionBean> parts, ArrayList<ArrayList<BasicSpeciaFunctionBean>> lists,ArrayList<BasicButtonBean> buttons);

    void onNamedBeanList(String title, ArrayList<BasicBean> list);

    void onBeanGroup(String title, ArrayList<BasicBean> list);

    void onJlDataStream( String title,ArrayList<BasicJLDatastreamBean> list);

}
