package app.maintain.request;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.maintain.station.CarInfoResult;
import app.maintain.station.CtAutoCodeWrapper;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * The vehicle model service: which model (and diagnostic software) a VIN is, and the model a
 * tester picked for a VIN. Addresses are configured under KEY_QUERY and KEY_SUBMIT.
 */
public class AutoCodeQuery extends BaseApi {
    public static final String KEY_QUERY = "getAutoCodeByVin";
    public static final String KEY_SUBMIT = "submitCarInfoByVin";

    public AutoCodeQuery(Context context) {
        super(context);
    }

    /**
     * The model of vin; dataCollection asks for every model the VIN can be. The answer's text is
     * kept in the result's jsonData.
     */
    public CarInfoResult queryAutoCode(String vin, String searchKey, String serialNo, boolean dataCollection)
            throws RequestException {
        RequestParams params = new RequestParams();
        params.put("vin", vin);
        params.put("search_key", searchKey == null ? "" : searchKey);
        params.put("serial_no", serialNo);
        params.put("search_model", dataCollection ? "1" : "0");
        String json = httpManager.post(requireUrl(KEY_QUERY), params);
        CtAutoCodeWrapper wrapper = parseJson(json, CtAutoCodeWrapper.class);
        CarInfoResult result = wrapper == null ? null : wrapper.getCtAutoCodeResult();
        if (result != null) {
            result.setJsonData(json);
        }
        return result;
    }

    public void submitCarInfo(String vin, String carModel, String year, String vender) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("vin", vin);
        params.put("car_model", carModel);
        params.put("year", year);
        params.put("vender", vender);
        httpManager.post(requireUrl(KEY_SUBMIT), params);
    }

    private String requireUrl(String key) throws RequestException {
        String url = getConfigUrl(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + key);
        }
        return url;
    }
}
