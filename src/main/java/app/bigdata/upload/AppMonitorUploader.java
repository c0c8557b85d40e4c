/*
 * Turns a BigDataModel into form parameters and posts them through the inherited httpManager to
 * the monitor data endpoint.
 */
package app.bigdata.upload;

import android.content.Context;
import android.text.TextUtils;

import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.diag.location.model.LocationInfo;
import app.api.BaseApi;
import app.bigdata.model.BigDataModel;

public class AppMonitorUploader extends BaseApi {

    public AppMonitorUploader(Context context) {
        super(context);
    }

    public void upload(BigDataModel model) throws RequestException {
        String urlPath = getApiUrl("uploadAppMonitorData");
        // When no URL is configured for uploadAppMonitorData a fixed default is used instead.
        if (TextUtils.isEmpty(urlPath)) {
            urlPath = "http://api.example/Home/BigData/uploadAppMonitorData?";
        }
        // A full-width question mark is swapped for an ASCII one so such a configured URL still
        // carries its query start.
        String url = urlPath.replace("？", "?");
        // The location must be non-null here; the shown caller, uploadWithLocation, returns early
        // when it is null or at 0,0.
        LocationInfo locationInfo = model.getLocationInfo();
        // The inherited field is replaced on every call; BigDataRunnable builds a new uploader per
        // record.
        requestParams = new RequestParams();
        requestParams.put("serial_number", model.getSerialNo());
        requestParams.put("event_time", String.valueOf(model.getCurrentTime()));
        requestParams.put("type", String.valueOf(model.getType()));
        requestParams.put("lon", String.valueOf(locationInfo.getLon()));
        requestParams.put("lat", String.valueOf(locationInfo.getLat()));
        // Null or empty address parts are sent as empty strings rather than left out.
        requestParams.put("province", TextUtils.isEmpty(locationInfo.getProvince()) ? "" : locationInfo.getProvince());
        requestParams.put("city", TextUtils.isEmpty(locationInfo.getCity()) ? "" : locationInfo.getCity());
        requestParams.put("district", TextUtils.isEmpty(locationInfo.getDistrict()) ? "" : locationInfo.getDistrict());
        requestParams.put("detail", TextUtils.isEmpty(locationInfo.getLocationAddress()) ? "" : locationInfo
                .getLocationAddress());

        httpManager.post(url, requestParams);
    }
}
