/*
 * Mixes one query, getVehicleInfo returning a JSONObject, with callbacks for vehicle info, system
 * status, reset, progress out of a max, and JSON.
 */
package app.ui.listener;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import org.json.JSONObject;

public interface VehicleInfoCallback {
    JSONObject getVehicleInfo();
    void onVehicleInfo(BasicReadVehInfoBean info);
    void onSystemStatus(BasicSystemStatusBean status);
    void onReset();
    void onProgress(int progress, int max);
    void onJsonUpdate(JSONObject json);
    void onJsonResult(JSONObject json);
}
