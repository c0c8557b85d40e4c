package app.lib.pro.ui.ecology.workorder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.common.prefs.PreferenceHelper;
import app.diag.checkitem.CarInfo;
import app.diag.checkitem.OrderListResult;
import app.maintain.request.AutoCodeQuery;
import app.maintain.station.CarInfoResult;
import app.ui.listener.DataCallback;
import app.lib.pro.ui.ecology.workorder.listener.SearchStatusListener;

/**
 * The work order that the checks are being made for, who hears when its data changes, and the vehicle
 * that the automatic search found for it (brand, model, year), which the VIN look-up fills in.
 */
public class AutoSearchManager {
    public static final int STATUS_REFRESHED = 1;
    private static AutoSearchManager instance;
    private OrderListResult.OrderInfo currentOrder;
    private SearchStatusListener searchStatusListener;
    private final CarInfo carInfo = new CarInfo();

    public static synchronized AutoSearchManager getInstance() {
        if (instance == null) {
            instance = new AutoSearchManager();
        }
        return instance;
    }

    public OrderListResult.OrderInfo getCurrentOrder() {
        return currentOrder;
    }

    /** Makes order the current one; the listener hears that the data was refreshed. */
    public void setCurrentOrder(OrderListResult.OrderInfo order) {
        currentOrder = order;
        if (searchStatusListener != null) {
            searchStatusListener.onStatusChanged(STATUS_REFRESHED);
        }
    }

    /** The current order's id, or "" without one. */
    public String getOrderId() {
        return currentOrder == null || currentOrder.getOrder_id() == null ? "" : currentOrder.getOrder_id();
    }

    public void setSearchStatusListener(SearchStatusListener listener) {
        searchStatusListener = listener;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void updateCarInfo(String brand, String model, String year) {
        carInfo.setCar_brand(brand);
        carInfo.setCar_model(model);
        carInfo.setYear(year);
    }

    /**
     * Asks the vehicle model service what vin is (in the background); the callback hears on the main
     * thread the software ("autoCode", softPackageId when the service names none), "carBrand",
     * "market_car_model" and "year", or that the look-up failed.
     */
    public void queryVinInfo(final Context context, final String vin, final String softPackageId,
                             final DataCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                CarInfoResult result = null;
                try {
                    result = new AutoCodeQuery(context).queryAutoCode(vin, "",
                            PreferenceHelper.getInstance(context).getString("serialNo"), false);
                } catch (Exception e) {
                    result = null;
                }
                final CarInfoResult answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null || answer.getCode() != 0) {
                            callback.onFailed();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("autoCode", TextUtils.isEmpty(answer.getAutoCode()) ? softPackageId
                                : answer.getAutoCode());
                        bundle.putString("carBrand", answer.getCarBrand());
                        bundle.putString("market_car_model", answer.getCarModel());
                        bundle.putString("year", answer.getYear());
                        callback.onData(bundle);
                    }
                });
            }
        }, "vin-info-query").start();
    }
}
