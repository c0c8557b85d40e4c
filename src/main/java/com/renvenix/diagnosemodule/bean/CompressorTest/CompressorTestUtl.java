package com.renvenix.diagnosemodule.bean.CompressorTest;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicMenuWithLabelBean;
import com.renvenix.diagnosemodule.bean.GraphDSUtl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The compressor test channel between the diagnosis and its screen: keeps the last smart power
 * state (HighLowVolCtrolBean), hands updates to the registered screen, and sends the screen's
 * answers back to the diagnosis as JSON frames (the same framing as the graph data streams).
 */
public class CompressorTestUtl {
    public static final String TYPE_SMART_POWER = "compressor_smart_power";
    public static final String TYPE_MENU_WITH_LABEL = "compressor_menu_with_label";

    private static CompressorTestUtl instance;

    private HighLowVolCtrolBean highLowVolCtrolBean = new HighLowVolCtrolBean();
    private ICompressCallBack iCompressCallBack;
    /** The title last chosen in each label menu (menu type 149), by the entry's menu type. */
    private final Map<String, String> labelChoices = new LinkedHashMap<>();

    /** The screen side of the channel. */
    public interface ICompressCallBack {
        void updateDiagnoseData(BasicBean bean);
    }

    public static synchronized CompressorTestUtl getInstance() {
        if (instance == null) {
            instance = new CompressorTestUtl();
        }
        return instance;
    }

    public void setiICompressCallBack(ICompressCallBack callBack) {
        this.iCompressCallBack = callBack;
    }

    public HighLowVolCtrolBean getHighLowVolCtrolBean() {
        return highLowVolCtrolBean;
    }

    /**
     * Answers the diagnosis: code 0 reset, 1 running, 2 start and 3 stop of the low voltage side,
     * 4 start and 5 stop of the high voltage side, with the voltage and current the user set.
     */
    public void feedBackSmartPowerTestData(int code, String voltage, String current) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", TYPE_SMART_POWER);
            json.put("code", code);
            json.put("voltage", voltage == null ? "" : voltage);
            json.put("current", current == null ? "" : current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GraphDSUtl.getInstance().retJson2Diagnose(json.toString());
    }

    /** The diagnosis left the compressor test: the state goes back to idle. */
    public void clearComTestData() {
        highLowVolCtrolBean = new HighLowVolCtrolBean();
        iCompressCallBack = null;
    }

    /**
     * Answers a choice in a label menu: the chosen entries (kept per menu type) and whether the
     * user went back, with the choices kept so far.
     */
    public void retForMenuWithLabelClick(ArrayList<BasicMenuWithLabelBean> chosen, boolean back) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", TYPE_MENU_WITH_LABEL);
            json.put("back", back);
            JSONArray items = new JSONArray();
            if (chosen != null) {
                for (BasicMenuWithLabelBean bean : chosen) {
                    labelChoices.put(bean.getMenu_type(), bean.getTitle());
                    items.put(new JSONObject().put("menu_type", bean.getMenu_type()).put("title", bean.getTitle()));
                }
            }
            json.put("items", items);
            json.put("choices", new JSONObject(labelChoices));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GraphDSUtl.getInstance().retJson2Diagnose(json.toString());
    }

    /** Back on a label menu: no entry chosen. */
    public void onKeyDownClickMenuWithLabel() {
        retForMenuWithLabelClick(null, true);
    }

    /** Forgets the choice kept for this menu type (the menu is left, so it is no longer set). */
    public void clearType2ValueForMenuWithLabel(String menuType) {
        labelChoices.remove(menuType);
    }
}
