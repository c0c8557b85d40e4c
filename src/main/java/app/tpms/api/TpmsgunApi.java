/*
 * Wraps three HTTP calls that bind, list and unbind pressure-gun devices for a user and a diagnose
 * serial number. Each method resolves its URL from a service config key. When the key yields an
 * empty value, it falls back to a fixed address chosen by AppUtils.isDomesticServer. It then fills
 * RequestParams, sends them with the inherited httpManager and parses the JSON text. Request
 * failures surface as RequestException, and an empty response becomes null or false.
 */
package app.tpms.api;

import android.content.Context;
import android.text.TextUtils;

import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.log.Logger;
import app.api.BaseResponse;
import app.util2.AppUtils;
import app.api.BaseApi;
import app.tpms.bean.TpmsgunBindingBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 气压枪绑定网络接口
 */
public class TpmsgunApi extends BaseApi {

    public TpmsgunApi(Context ctx) {
        super(ctx);
    }

    /**
     * 绑定气压枪
     */
    public BaseResponse bindDevice(String ccUserId, String diagnoseSerialNumber, String pressureSerialNumber, String verifyCode) throws RequestException {

        // Service key names are used exactly as the config spells them; the fallback below applies
        // to null as well as empty text.
        String url = getServiceUrl("binding_tpmsgun_device");
        //未配置地址时使用默认地址
        if (TextUtils.isEmpty(url)) {
            if (AppUtils.isDomesticServer()) {
                url = "https://primary.service.example/Home/OverseaApi/bindingPressureDevice/";
            } else {
                url = "https://secondary.service.example/Home/OverseaApi/bindingPressureDevice/";
            }
        }
        Logger.debug("tpmsgun", "绑定序列号 url:" + url);
        //请求的参数
        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        params.put("diagnose_serial_number", diagnoseSerialNumber);
        params.put("pressure_serial_number", pressureSerialNumber);
        params.put("verify_code", verifyCode);

        String json = httpManager.request(url, params);
        Logger.debug("tpmsgun", "绑定胎压枪序列号 json:" + json);
        if (!TextUtils.isEmpty(json)) {
            // Returns whatever parseJson builds from the body; an empty body returns null, so
            // callers must check for null before reading the result code.
            return parseJson(json, BaseResponse.class);
        }
        return null;
    }

    /**
     * 列出已绑定的胎压枪
     */
    public TpmsgunBindingBean listBoundDevices(String ccUserId, String diagnoseSerialNumber) throws RequestException {
        String url = getServiceUrl("get_tpmsgun_bingding_devices");
        //未配置地址时使用默认地址
        if (TextUtils.isEmpty(url)) {
            if (AppUtils.isDomesticServer()) {
                url = "https://primary.service.example/Home/OverseaApi/getPressureDeviceList/";
            } else {
                url = "https://secondary.service.example/Home/OverseaApi/getPressureDeviceList/";
            }
        }
        Logger.debug("tpmsgun", "获取已绑定列表  url:" + url);
        //请求的参数
        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        params.put("diagnose_serial_number", diagnoseSerialNumber);

        String json = httpManager.request(url, params);
        Logger.debug("tpmsgun", "绑定胎压枪的返回json:" + json);
        if (!TextUtils.isEmpty(json)) {
            // Parses into TpmsgunBindingBean, whose data list holds one entry per bound gun; an
            // empty body returns null.
            return parseJson(json, TpmsgunBindingBean.class);
        }
        return null;
    }

    /**
     * 解绑气压枪
     */
    public boolean unbindDevice(String ccUserId, String diagnoseSerialNumber, String pressureSerialNumber) throws RequestException {
        String url = getServiceUrl("unbinding_tpmsgun_device");
        //未配置地址时使用默认地址
        if (TextUtils.isEmpty(url)) {
            if (AppUtils.isDomesticServer()) {
                url = "https://primary.service.example/Home/OverseaApi/deletePressureDeviceByCC/";
            } else {
                url = "https://secondary.service.example/Home/OverseaApi/deletePressureDeviceByCC/";
            }
        }
        Logger.debug("tpmsgun", "解绑胎压枪 url:" + url);
        //请求的参数
        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        params.put("diagnose_serial_number", diagnoseSerialNumber);
        params.put("pressure_serial_number", pressureSerialNumber);

        String json = httpManager.request(url, params);
        Logger.debug("tpmsgun", "解绑胎压枪的返回json:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                // Success means the top-level code is 0; any other code returns false.
                if (jo.getInt("code") == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
