/*
 * Wraps six POST calls to fixed HTTPS endpoints, and each call follows the same pattern. It builds
 * a JSON body, logs it unless it carries tokens, and sends it through the client that
 * HttpClientHolder returns after init. On an HTTP 200 it passes the reply text to the inherited
 * parseResponse together with the expected response class. Login and refresh give a LoginResponse,
 * the key lookups give a KeyResponse, the vehicle lookup gives a VehicleResponse and the report
 * upload gives a BaseResponse. Any exception inside the request block, and any status other than
 * 200, ends as a null return rather than a thrown exception.
 */
package sky.api;

import android.content.Context;

import app.api.BaseApi;
import app.api.BaseResponse;
import app.util2.NetworkUtils;
import com.google.gson.Gson;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import app.http.HttpClientHolder;
import sky.model.KeyResponse;
import sky.model.LoginResponse;
import sky.model.UpgradeReport;
import sky.model.VehicleResponse;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyApi extends BaseApi {
    /**
     * Log tag for every message from this class; it is public and not final, so code holding an
     * instance can change it.
     */
    public String TAG = "sky";
    /**
     * The context goes to BaseApi, and sendReport later reads it back through the inherited
     * context field for preferences and the MAC address.
     */
    public SkyApi(Context context) {
        super(context);
    }

    /**
     * Registers this device by provider id, device id and MAC and returns the session, or null on
     * failure; the request block catches Exception, so the declared checked exceptions never
     * escape from it.
     */
    public LoginResponse loginDevice(String serviceProviderId, String deviceId, String mac) throws IOException, RequestException {
        LoginResponse response = null;
        String paramString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceProviderId", serviceProviderId);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("mac", mac);

            paramString = jsonObject.toString();
        } catch (JSONException e) {
            // If building the JSON fails, paramString stays null and reaches StringEntity inside
            // the try below, so that failure is logged there and the method returns null.
            e.printStackTrace();
        }
        Logger.info(TAG,"loginSky  paramString:" + paramString);

        try {
            String path = "https://tsp.carcloud.example/client/api/offline/deviceLogin";
            // init runs before getClient on every call, so each request uses the client
            // HttpClientHolder holds after initialisation.
            HttpClientHolder.init();
            HttpClient httpclient = HttpClientHolder.getClient();

            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(paramString, HTTP.UTF_8));

            httppost.addHeader("Content-Type", "application/json");

            // execute blocks until the server answers, and Android rejects network calls on the
            // main thread, so callers must run these methods on a background thread.
            HttpResponse apacheResponse = httpclient.execute(httppost);
            final int code = apacheResponse.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success: any other status, such as 201 or 500, leaves
            // response null and the entity is never read.
            if(code == 200) {
                String json = EntityUtils.toString(apacheResponse.getEntity());
                // the response carries the session tokens, so its body is not logged
                Logger.info(TAG,"loginSky  json received");
                // parseResponse, inherited from BaseApi, maps the reply text onto the class passed
                // in, and anything it throws is caught below like any other failure.
                response = parseResponse(json,LoginResponse.class);
            }
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace, and execution falls
            // through to return null.
            Logger.error(TAG,"loginSky  e:" + e.getMessage());
        }
        return response;
    }

    /**
     * Sends the device identity plus a VIN and returns the parsed KeyResponse, with the same
     * null-on-failure rules as loginDevice.
     */
    public KeyResponse matchKey(String serviceProviderId,String deviceId,String mac,String vin) throws IOException, RequestException{
        KeyResponse response = null;
        String paramString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceProviderId", serviceProviderId);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("mac", mac);
            jsonObject.put("vin", vin);

            paramString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG,"matchKeyRequest  paramString:" + paramString);

        try {
              String path = "https://tsp.carcloud.example/client/api/offline/offlineKeyServiceInsert";
            HttpClientHolder.init();
            HttpClient httpclient = HttpClientHolder.getClient();

            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(paramString, HTTP.UTF_8));

            httppost.addHeader("Content-Type", "application/json");

            HttpResponse apacheResponse = httpclient.execute(httppost);
            final int code = apacheResponse.getStatusLine().getStatusCode();
            if(code == 200) {
                String json = EntityUtils.toString(apacheResponse.getEntity());
                Logger.info(TAG,"matchKeyRequest  json:" + json);
                response = parseResponse(json,KeyResponse.class);
            }
        } catch (Exception e) {
            Logger.error(TAG,"matchKeyRequest  e:" + e.getMessage());
        }
        return response;
    }

    /**
     * Exchanges a refresh token for a new LoginResponse; the token is sent twice, inside the JSON
     * body and as a header named refreshToken.
     */
    public LoginResponse refreshToken(String refreshToken) throws  IOException, RequestException{
        LoginResponse response = null;
        String paramString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("refreshToken", refreshToken);

            paramString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // request and response carry tokens, so their bodies are not logged
        Logger.info(TAG,"refreshToken  request");

        try {
            String path = "https://tsp.carcloud.example/client/api/offline/refreshToken";
            HttpClientHolder.init();
            HttpClient httpclient = HttpClientHolder.getClient();

            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(paramString, HTTP.UTF_8));

            httppost.addHeader("refreshToken", refreshToken);
            // Only this call declares form-urlencoded content, while the body is the same kind of
            // JSON text the other calls send.
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");

            HttpResponse apacheResponse = httpclient.execute(httppost);
            final int code = apacheResponse.getStatusLine().getStatusCode();
            if(code == 200) {
                String json = EntityUtils.toString(apacheResponse.getEntity());
                Logger.info(TAG,"refreshToken  json received");
                response = parseResponse(json,LoginResponse.class);
            }
        } catch (Exception e) {
            Logger.error(TAG,"refreshToken  e:" + e.getMessage());
        }
        return response;
    }

    /**
     * Looks up one key record by its numeric id, sent as the JSON field "id"; the result is null
     * on a non-200 status or any failure.
     */
    public KeyResponse findKeyById(int keyid) throws IOException, RequestException{
        KeyResponse response = null;
        String paramString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", keyid);

            paramString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG,"scanMatchKey  paramString:" + paramString);

        try {
           String path = "https://tsp.carcloud.example/client/api/offline/offlineKeyServiceFindOneById";
            HttpClientHolder.init();
            HttpClient httpclient = HttpClientHolder.getClient();

            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(paramString, HTTP.UTF_8));

            httppost.addHeader("Content-Type", "application/json");

            HttpResponse apacheResponse = httpclient.execute(httppost);
            final int code = apacheResponse.getStatusLine().getStatusCode();
            if(code == 200) {
                String json = EntityUtils.toString(apacheResponse.getEntity());
                Logger.info(TAG,"scanMatchKey  json:" + json);
                response = parseResponse(json,KeyResponse.class);
            }
        } catch (Exception e) {
            Logger.error(TAG,"scanMatchKey  e:" + e.getMessage());
        }
        return response;
    }

    /**
     * Takes an upgrade report as JSON text, stamps it with this device's MAC, provider id and
     * device id, and posts it; it returns the parsed BaseResponse or null.
     */
    public BaseResponse sendReport(String report) throws IOException, RequestException{
        BaseResponse response = null;
        String paramString = null;
        // Both ids come from stored preferences under these keys, so they must be saved before
        // this call, and they replace whatever ids the report carried.
        String serviceProviderId = PreferenceHelper.getInstance(context).getString("SKY_SERVICEPROVIDERID");
        String deviceId = PreferenceHelper.getInstance(context).getString("SKY_DEVICEID");

        // fill in this device's identity before the report is sent
        Gson gson = new Gson();
        // Parsing sits outside the try, so malformed report JSON makes Gson throw straight to the
        // caller instead of producing null, and a null from fromJson fails at setMac.
        UpgradeReport keyRequest = gson.fromJson(report,UpgradeReport.class);
        keyRequest.setMac(NetworkUtils.getMacAddress(context));
        keyRequest.setServiceProviderId(serviceProviderId);
        keyRequest.setDeviceId(deviceId);
        // Re-serializing keeps only fields that UpgradeReport declares, so unknown keys in the
        // incoming report are dropped; with default Gson settings, null fields are left out.
        paramString = gson.toJson(keyRequest);
        Logger.info(TAG,"sendReport  paramString:" + paramString);

        try {
            String path = "https://tsp.carcloud.example/client/api/offline/offlineEcuUpgradeResultInsert";
            HttpClientHolder.init();
            HttpClient httpclient = HttpClientHolder.getClient();

            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(paramString, HTTP.UTF_8));

            httppost.addHeader("Content-Type", "application/json");

            HttpResponse apacheResponse = httpclient.execute(httppost);
            final int code = apacheResponse.getStatusLine().getStatusCode();
            if(code == 200) {
                String json = EntityUtils.toString(apacheResponse.getEntity());

                Logger.info(TAG,"sendReport  json:" + json);
                response = parseResponse(json,BaseResponse.class);
            }
        } catch (Exception e) {
            Logger.error(TAG,"sendReport  e:" + e.getMessage());
        }
        return response;
    }

    /**
     * Fetches vehicle data by VIN; the nested ecuList of the result carries the per-ECU upgrade
     * entries.
     */
    public VehicleResponse findVehicle(String vin) throws IOException, RequestException{
        VehicleResponse response = null;
        String paramString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vin", vin);

            paramString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG,"getCarInfo  paramString:" + paramString);

        try {
           String path = "https://tsp.carcloud.example/client/api/offline/vehicleFindOne";
            HttpClientHolder.init();
            HttpClient httpclient = HttpClientHolder.getClient();

            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(paramString, HTTP.UTF_8));

            httppost.addHeader("Content-Type", "application/json");

            HttpResponse apacheResponse = httpclient.execute(httppost);
            final int code = apacheResponse.getStatusLine().getStatusCode();
            if(code == 200) {
                String json = EntityUtils.toString(apacheResponse.getEntity());
                Logger.info(TAG,"getCarInfo  json:" + json);
                response = parseResponse(json,VehicleResponse.class);
            }
        } catch (Exception e) {
            Logger.error(TAG,"getCarInfo  e:" + e.getMessage());
        }
        return response;
    }

}
