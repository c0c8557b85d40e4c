/*
 * Looks up the plate of a VIN in two stages. query first checks the vehicle records kept on the
 * device and answers at once when one holds a plate. Otherwise it starts request REQUEST_PLATE:
 * doInBackground fetches the plate service, and onSuccess or onFailure turn the outcome into the
 * listener's callbacks. The vin and listener fields carry state from query to those callbacks, so
 * query sets them before anything else.
 */
package app.vin.query;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.QueryCallback;
import app.api.BaseApi;
import app.api.ResultCallback;
import app.maintain.station.VehicleInfo2;
import app.storage.vin.VinDao;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * Finds the plate of a VIN: first among the vehicles kept on the device, then from the plate service
 * (address configured under KEY_QUERY). The listener hears a bundle with "plate", or onError(-1).
 */
public class PlateQuery extends ResultCallback {
    public static final String KEY_QUERY = "queryPlateByVin";
    public static final int REQUEST_PLATE = 10030;
    public String vin;

    public PlateQuery(Context context) {
        super(context);
    }

    public void query(String vin, QueryCallback listener) {
        this.vin = vin;
        this.listener = listener;
        // Checks the kept record without the data-collection flag first, then with it. The first
        // record with a non-empty plate wins, and no request is made.
        for (boolean dataCollection : new boolean[]{false, true}) {
            VehicleInfo2 kept = VinDao.getInstance(context).query(vin, true, dataCollection);
            if (kept != null && !TextUtils.isEmpty(kept.getPlate())) {
                deliver(kept.getPlate());
                return;
            }
        }
        // Reached only when neither local lookup gave a plate.
        request(REQUEST_PLATE, true);
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        if (requestId != REQUEST_PLATE) {
            return null;
        }
        String url = getConfigOrDefault(KEY_QUERY, "");
        if (TextUtils.isEmpty(url)) {
            // An unset address fails the request before any network call is made.
            throw new RequestException("no address for " + KEY_QUERY);
        }
        RequestParams params = new RequestParams();
        params.put("vin", vin);
        String json = new BaseApi(context).httpManager.get(url, params);
        try {
            // optString yields an empty string when the answer has no plate, which onSuccess
            // reports as onError(-1) rather than as a plate.
            return new JSONObject(json).optString("plate");
        } catch (JSONException e) {
            throw new RequestException("bad answer: " + e.getMessage(), e);
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (requestId != REQUEST_PLATE) {
            return;
        }
        String plate = (String) result;
        if (TextUtils.isEmpty(plate)) {
            listener.onError(-1);
        } else {
            deliver(plate);
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, Object errorMsg) {
        if (requestId == REQUEST_PLATE) {
            listener.onError(-1);
        }
    }

    /**
     * Both the local and the remote path answer through here, so listeners always see "plate" and
     * "vin" in the bundle.
     */
    private void deliver(String plate) {
        Bundle bundle = new Bundle();
        bundle.putString("plate", plate);
        bundle.putString("vin", vin);
        listener.onResult(bundle);
    }
}
