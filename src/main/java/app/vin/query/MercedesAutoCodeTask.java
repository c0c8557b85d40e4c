package app.vin.query;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.QueryCallback;
import app.api.ResultCallback;
import app.maintain.request.AutoCodeQuery;
import app.maintain.station.CarInfoResult;
import app.maintain.station.VehicleInfo2;
import app.storage.vin.VinDao;
import core.net.exception.RequestException;

/**
 * For a Mercedes VIN: asks the model service again with the brand's code as the search key, which
 * answers the Mercedes software that fits (cars, vans, trucks), and keeps that software for the
 * VIN on the device, so an offline lookup finds it. A listener, when given, hears "autoCode".
 */
public class MercedesAutoCodeTask extends ResultCallback {
    public static final int REQUEST_MERCEDES = 10031;
    public String vin;
    public String searchKey;
    public String brandCode;

    public MercedesAutoCodeTask(Context context) {
        super(context);
    }

    public void query(String vin, String searchKey, QueryCallback listener, String brandCode) {
        this.vin = vin;
        this.searchKey = TextUtils.isEmpty(searchKey) ? brandCode : searchKey;
        this.brandCode = brandCode;
        this.listener = listener;
        request(REQUEST_MERCEDES, true);
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        if (requestId != REQUEST_MERCEDES) {
            return null;
        }
        return new AutoCodeQuery(context).queryAutoCode(vin, searchKey, null, false);
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (requestId != REQUEST_MERCEDES) {
            return;
        }
        CarInfoResult carInfo = (CarInfoResult) result;
        if (carInfo == null || !isSuccess(carInfo.getCode()) || TextUtils.isEmpty(carInfo.getAutoCode())) {
            notifyError(-1, null);
            return;
        }
        VehicleInfo2 kept = VinDao.getInstance(context).query(vin, true, false);
        if (kept == null) {
            kept = new VehicleInfo2();
            kept.setVin(vin);
        }
        kept.setPackage_id(carInfo.getAutoCode());
        VinDao.getInstance(context).save(kept);
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("vin", vin);
            bundle.putString("autoCode", carInfo.getAutoCode());
            listener.onResult(bundle);
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, Object errorMsg) {
        if (requestId == REQUEST_MERCEDES) {
            notifyError(statusCode, null);
        }
    }
}
