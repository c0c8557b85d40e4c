/*
 * Keeps the state of one graph data-stream screen and exchanges JSON with the diagnosis side.
 * parseJsonData dispatches on sub_mode: 0x02 rebuilds the title, info texts, data-stream rows and
 * buttons, 0x10 fills in values for rows already built, and 0xFF clears everything. After a build
 * or a value update, the OnDiagnoseDataListener is asked to redraw. A status reply whose mode is
 * 0x98 plus the sub_mode digits is then framed as bytes and posted to the Messenger service.
 * Callers go through one shared instance, so the lists and flags persist between messages.
 */
package com.renvenix.diagnosemodule.bean;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.renvenix.diagnosemodule.JsonConstText;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamBean;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphDSUtl {
    /**
     * JSON keys used both to read incoming messages and to build the mode/code replies.
     */
    private final String Str_Diagnose_Json_Const_mode = "mode";
    private final String Str_Diagonse_Json_Const_error_code = "code";
    private final String Str_Diagonse_Json_Const_error_code_msg = "code_msg";
    private final String Str_Diagnose_Json_Const_sub_mode = "sub_mode";
    private final String Str_Diagnose_Json_Const_title = "title";
    private final String Str_Diagnose_Json_Const_g_type = "g_type";
    private final String Str_Diagnose_Json_Const_ds_info = "ds_info";
    private final String Str_Diagnose_Json_Const_text_id = "text_id";
    private final String Str_Diagnose_Json_Const_ds_index = "ds_index";
    private final String Str_Diagnose_Json_Const_ds_name = "ds_name";
    private final String Str_Diagnose_Json_Const_ds_unit = "ds_unit";
    private final String Str_Diagnose_Json_Const_g_pos = "g_pos";
    private final String Str_Diagnose_Json_Const_button = "button";
    private final String Str_Diagnose_Json_Const_butt_index = "butt_index";
    private final String Str_Diagnose_Json_Const_butt_title = "butt_title";
    private final String Str_Diagnose_Json_Const_ds_value = "ds_value";
    private final String Str_Diagnose_Json_Const_v_state = "v_state";
    private final String Str_Diagnose_Json_Const_sel_dsindex="sel_dsindex";
    private final String Str_Diagnose_Json_Const_sel_btindex="sel_btindex";


    /**
     * Sub_mode values are matched ignoring case. TYPE_MENU_GraphDS prefixes the mode of every
     * reply this class builds, and TYPE_FUN_ID_UI_HDDPF is the only g_type CheckIsSupportor
     * accepts.
     */
    public static final String DS_STR_TYPE = "0x02";
    public static final String SET_DS_VALUE = "0x10";
    public static final String CLEAR_DATE="0xFF";
    public static final String TYPE_MENU_GraphDS = "0x98";
    public static final String TYPE_FUN_ID_UI_HDDPF="UI_HDDPF";
    private String graph_ds_Type;
    private String graph_ds_Title;
    private static GraphDSUtl instance;
    /**
     * bBackBtnClick is consumed by the next 0x10 message, which then replies with code 0 and
     * resets it; clearGraphDSData also resets it.
     */
    public boolean isShowingGraphDSUI = false;
    public boolean bBackBtnClick=false;


    public void setShowingGraphDSUI(boolean showingGraphDSUI) {
        isShowingGraphDSUI = showingGraphDSUI;
    }


    public void setbBackBtnClick(boolean bBackBtnClick) {
        this.bBackBtnClick = bBackBtnClick;
    }

    /**
     * Filled by a 0x02 message. The getters hand out these same list objects, so callers see them
     * emptied by the next 0x02 or 0xFF message.
     */
    private ArrayList<String> arrInfo = new ArrayList<String>();
    private ArrayList<BasicDefDataStreamBean> arrDs = new ArrayList<BasicDefDataStreamBean>();
    private ArrayList<BasicButtonBean> arrBtn = new ArrayList<BasicButtonBean>();
    /**
     * Target of every byte reply; until setmService is called, sending fails inside
     * SendByteDataFeedbackMessage and is only printed.
     */
    private Messenger mService;

    /**
     * Called without a null check on 0x02 and 0x10 messages, so it must be set before those
     * arrive.
     */
    private OnDiagnoseDataListener mIDiagnoseDataCallback;

    public void setmIDiagnoseDataCallback(OnDiagnoseDataListener callback) {
        this.mIDiagnoseDataCallback = callback;
    }

    public void setmService(Messenger mService) {
        this.mService = mService;
    }

    public boolean isShowingGraphDSUI() {
        return isShowingGraphDSUI;
    }

    public String getGraph_ds_Type() {
        return graph_ds_Type;
    }

    public String getGraph_ds_Title() {
        return graph_ds_Title;
    }

    public ArrayList<String> getArrInfo() {
        return arrInfo;
    }


    public ArrayList<BasicDefDataStreamBean> getArrDs() {
        return arrDs;
    }

    public ArrayList<BasicButtonBean> getArrBtn() {
        return arrBtn;
    }
    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static GraphDSUtl getInstance() {
        if (instance == null) {
            instance = new GraphDSUtl();
        }
        return instance;
    }

    /**
     * Returns true when the parsed g_type equals UI_HDDPF, ignoring case. Otherwise it replies
     * with mode "0x9802" (0x98 plus the 02 of 0x02), code -1 and a message, and returns false.
     */
    public boolean CheckIsSupportor(){
        if(getInstance().getGraph_ds_Type().equalsIgnoreCase(TYPE_FUN_ID_UI_HDDPF))
            return true;
        else{
            String nMode = TYPE_MENU_GraphDS + DS_STR_TYPE.substring(2);
            JSONObject mJsonObj = new JSONObject();
            try {
                mJsonObj.put(Str_Diagnose_Json_Const_mode, nMode);
                mJsonObj.put(Str_Diagonse_Json_Const_error_code, -1);
                mJsonObj.put(Str_Diagonse_Json_Const_error_code_msg, "ds_type is not support!");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            retJson2Diagnose(mJsonObj.toString());
            return false;
        }
    }

    /**
     * Type and title become empty strings rather than null, and all three lists and the back-click
     * flag are emptied.
     */
    public void clearGraphDSData(){
        bBackBtnClick=false;
        graph_ds_Type ="";
        graph_ds_Title = "";
        arrInfo.clear();
        arrDs.clear();
        arrBtn.clear();
    }

    /**
     * Any JSONException, including a missing key inside a ds_info or button entry, is answered
     * with code 5. If sub_mode itself was missing, strSubMode is still empty and the reply mode is
     * just "0x98". Exceptions of other kinds propagate to the caller.
     */
    public void parseJsonData(String strJsonTrans) {
        String strSubMode = "";
        try {
            JSONObject json = new JSONObject(strJsonTrans);
            strSubMode = json.getString(Str_Diagnose_Json_Const_sub_mode);

            if (strSubMode.equalsIgnoreCase(DS_STR_TYPE)) {
                // Clearing first makes a 0x02 message replace the screen rather than add to it. A
                // JSON error partway through leaves the lists partly filled and skips the redraw.
                clearGraphDSData();
                if (json.has(Str_Diagnose_Json_Const_g_type))
                    graph_ds_Type = json.getString(Str_Diagnose_Json_Const_g_type);
                if (json.has(Str_Diagnose_Json_Const_title))
                    graph_ds_Title = json.getString(Str_Diagnose_Json_Const_title);
                if (json.has(Str_Diagnose_Json_Const_text_id)) {
                    JSONArray jTitles = json.getJSONArray(Str_Diagnose_Json_Const_text_id);
                    for (int nKTi = 0; nKTi < jTitles.length(); nKTi++) {
                        arrInfo.add(jTitles.getString(nKTi));
                    }
                }
                if (json.has(Str_Diagnose_Json_Const_ds_info)) {
                    JSONArray jobArray = json.getJSONArray(Str_Diagnose_Json_Const_ds_info);
                    for (int i = 0; i < jobArray.length(); i++) {
                        JSONObject jsonObject = jobArray.getJSONObject(i);
                        BasicDefDataStreamBean dataStreamBean = new BasicDefDataStreamBean();
                        // ds_index becomes the row's sn, which 0x10 messages use to find the row;
                        // g_pos goes into the data label.
                        dataStreamBean.setSn(jsonObject.getInt(Str_Diagnose_Json_Const_ds_index));
                        dataStreamBean.setUnit(jsonObject.getString(Str_Diagnose_Json_Const_ds_unit));
                        dataStreamBean.setTitle(jsonObject.getString(Str_Diagnose_Json_Const_ds_name));
                        dataStreamBean.setDataLabel(jsonObject.getInt(Str_Diagnose_Json_Const_g_pos));
                        arrDs.add(dataStreamBean);
                    }
                }
                if (json.has(Str_Diagnose_Json_Const_button)) {
                    JSONArray jobArray = json.getJSONArray(Str_Diagnose_Json_Const_button);
                    for (int i = 0; i < jobArray.length(); i++) {
                        JSONObject jsonObject = jobArray.getJSONObject(i);
                        BasicButtonBean beans = new BasicButtonBean();
                        beans.setTitle(jsonObject.getString(Str_Diagnose_Json_Const_butt_title));
                        // The button index is stored as its decimal string, so 3 becomes "3".
                        beans.setCommand("" + jsonObject.getInt(Str_Diagnose_Json_Const_butt_index));
                        arrBtn.add(beans);
                    }
                }
                mIDiagnoseDataCallback.ShowGrapDsData();
            } else if (SET_DS_VALUE.equalsIgnoreCase(strSubMode)) {
                // Each incoming ds_index updates every row with that sn, so rows sharing an index
                // are all updated; an index with no row is ignored.
                if (json.has(Str_Diagnose_Json_Const_ds_value)) {
                    JSONArray jobArray = json.getJSONArray(Str_Diagnose_Json_Const_ds_value);
                    for (int i = 0; i < jobArray.length(); i++) {
                        JSONObject jsonObject = jobArray.getJSONObject(i);
                        int nDsIndex = jsonObject.getInt(Str_Diagnose_Json_Const_ds_index);
                        for (int nDsi = 0; nDsi < arrDs.size(); nDsi++) {
                            if (arrDs.get(nDsi).getSn() == nDsIndex) {
                                arrDs.get(nDsi).setValue(jsonObject.getString(Str_Diagnose_Json_Const_ds_value));
                                arrDs.get(nDsi).setStandardvalueStatus(jsonObject.getString(Str_Diagnose_Json_Const_v_state));
                            }
                        }
                    }
                }
                mIDiagnoseDataCallback.ShowGrapDsData();
                // A pending back click turns the acknowledgement into code 0, giving mode "0x9810"
                // with code 0, and the click is consumed; otherwise the code is 2.
                if(bBackBtnClick){
                    retJson2DiagnoseWithCode(TYPE_MENU_GraphDS, strSubMode, 0);
                    bBackBtnClick = false;
                }else
                    retJson2DiagnoseWithCode(TYPE_MENU_GraphDS, strSubMode, 2);
                return;
            }else if(CLEAR_DATE.equalsIgnoreCase(strSubMode)){
                // A clear request changes state but sends no reply.
                clearGraphDSData();
                return ;
            } else {
                // not support
                CurrTypeNotSupport(strSubMode);
                return;
            }
            // Only the 0x02 branch reaches here, replying with code 2 after the redraw has been
            // requested.
            retJson2DiagnoseWithCode(TYPE_MENU_GraphDS,strSubMode,2);
        } catch (JSONException e) {
            CurrTypeJSONERROR(strSubMode);
            return;
        }
    }

    /**
     * Code 5 marks malformed JSON and -1 an unsupported sub_mode; both go through the
     * length-guarded mode builder.
     */
    private void CurrTypeJSONERROR(String strSubMode) {
        CurrTypeNotSupportorJsonErr(TYPE_MENU_GraphDS, strSubMode, 5);
    }

    private void CurrTypeNotSupport(String strSubMode) {
        CurrTypeNotSupportorJsonErr(TYPE_MENU_GraphDS, strSubMode, -1);
    }

    /**
     * Example: main "0x98" and sub "0x02" give mode "0x9802". substring(2) drops the sub-node's 0x
     * prefix; a sub-node shorter than two characters adds nothing.
     */
    private void CurrTypeNotSupportorJsonErr(String szMainNode, String szSubNode, int nStatus ) {
        String nMode = szMainNode + (szSubNode.length() >= 2 ? szSubNode.substring(2) : "");
        JSONObject mJsonObj = new JSONObject();
        try {
            mJsonObj.put(Str_Diagnose_Json_Const_mode, nMode);
            mJsonObj.put(Str_Diagonse_Json_Const_error_code, nStatus);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        String strTransData = mJsonObj.toString();
        retJson2Diagnose(strTransData);
    }

    /**
     * The mode is the main node plus the sub node without its first two characters, so "0x98" and
     * "0x10" give "0x9810". The sub node must have at least two characters here.
     */
    public void retJson2DiagnoseWithCode(String szMainNode, String szSubNode, int nStatus) {
        String nMode = szMainNode + szSubNode.substring(2);
        JSONObject mJsonObj = new JSONObject();
        try {
            mJsonObj.put(Str_Diagnose_Json_Const_mode, nMode);
            mJsonObj.put(Str_Diagonse_Json_Const_error_code, nStatus);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        retJson2Diagnose(mJsonObj.toString());
    }

    public void retJson2Diagnose(String strJsonTrans) {
        retJson2Diagnose(strJsonTrans, false);
    }

    /**
     * Frames the JSON for the service. Byte 0 is 0, and bytes 1 and 2 hold the payload length plus
     * one, high byte first. Then come the platform-charset bytes of the JSON and a closing 0. A
     * 300-byte JSON gives 301, so bytes 1 and 2 are 1 and 45 in a 304-byte array.
     */
    public void retJson2Diagnose(String strJsonTrans, boolean isForce) {
        int nRetLen = strJsonTrans.getBytes().length;
        byte[] tData = new byte[nRetLen + 3 + 1];
        tData[0] = 0x00;
        tData[1] = (byte) ((nRetLen + 1) / 256 & 0xFF);
        tData[2] = (byte) ((nRetLen + 1) & 0xFF);
        System.arraycopy(strJsonTrans.getBytes(), 0, tData, 3, nRetLen);
        tData[3 + nRetLen] = 0x00;

        // The JSON is only sent back when the diagnosis identity is not 1, unless the call is forced.
        if ((DiagnoseConstants.getDiagIdentity()!=1) || isForce)
            SendByteDataFeedbackMessage("82", tData);
    }

    /**
     * Wraps the frame in a Message with what 24 and a Bundle carrying the type string and the
     * bytes under JsonConstText keys. Any exception, including a send to an unset or dead service,
     * is printed and dropped. Being synchronized, replies from several threads are posted one at a
     * time.
     */
    private synchronized void SendByteDataFeedbackMessage(String type,
                                                          byte[] data) {
        try {
            Message msgByteFeedBack;
            msgByteFeedBack = Message.obtain(null,
                    24);
            Bundle b = new Bundle();
            b.putString(JsonConstText.Const_Text_Type, type);
            b.putByteArray(JsonConstText.Const_Text_Cmd, data);
            msgByteFeedBack.setData(b);
            mService.send(msgByteFeedBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
