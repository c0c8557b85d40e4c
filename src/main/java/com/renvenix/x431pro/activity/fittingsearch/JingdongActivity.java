package com.renvenix.x431pro.activity.fittingsearch;

import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util2.NetworkUtils;

/**
 * The Jingdong parts page for a fault: the page the VIN query answered, opened with its token and
 * the fault, vehicle and place it is for.
 */
public class JingdongActivity extends BaseWebActivity {

    public static void startWithToken(BaseActivity activity, String url, String token, String faultCode, String memo,
                                      String vin, String carSeries, String longitude, String latitude) {
        String page = NetworkUtils.ApiClientHelper.appendParams(url, "token", nonNull(token),
                "fault_code", nonNull(faultCode), "memo", nonNull(memo), "vin", nonNull(vin),
                "car_series", nonNull(carSeries), "lon", nonNull(longitude), "lat", nonNull(latitude));
        Intent intent = new Intent(activity, JingdongActivity.class);
        intent.putExtra("bundle_key_url", page);
        intent.putExtra("title", activity.getString(R.string.homepage_smalleco_fittings_search));
        activity.startActivity(intent);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
