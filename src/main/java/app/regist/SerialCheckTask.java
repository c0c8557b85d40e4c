/*
 * Handles serial-number lookups and the optional forwarding of a serial number to a configured web
 * address. There are two background requests, tagged 10010 for product types and 10011 for sale
 * info. querySaleInfo and queryProducts store the caller's QueryCallback in listener, check input
 * and network, and call request with the tag. doInBackground and onSuccess match that same tag to
 * pick the service call and the result handling. Forwarding builds a URL carrying the serial as a
 * query parameter, used for QR images and for a one-time dialog gated by canForward and by
 * ShopInfoStore values.
 */
package app.regist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.api.QueryCallback;
import app.api.ResultCallback;
import app.message.push.ProductService;
import app.ui.dialog.ForwardDialog;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.ShopInfoStore;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.log.Logger;
import app.message.model.ProductResult;
import app.producttype.ProductTypes;
import app.settings.ConfigStore;
import app.sale.service.SaleService;
import app.sale.model.BaseBody;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;

import java.util.ArrayList;

public class SerialCheckTask extends ResultCallback {

    /**
     * Base address for forwarding, read from ConfigStore in the constructor; buildForwardUrl
     * rewrites it in place.
     */
    public String forwardUrl;

    public String saleQueryUrl;

    /**
     * Static, so once set it makes canForward return true for every instance.
     */
    public static boolean saleAppraised;

    public String logicTag = "SnQrCodeLogic";

    public ProductService productService;

    public SaleService saleService;

    public PreferenceHelper pref;

    /**
     * Set by querySaleInfo before request, and read by doInBackground for tag 10011.
     */
    public String serialNo;

    public SerialCheckTask(Context context) {
        super(context);
        // Both URLs are read inside one try, so an exception leaves them null. canForward,
        // createQrBitmap and showForwardDialog then treat forwarding as unavailable.
        try {
            forwardUrl = ConfigStore.getInstance(context)
                    .getValue("forward_serial_no_4_example_partner");
            saleQueryUrl = ConfigStore.getInstance(context).getValue(
                    "query_sale_person_by_serial");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pref = PreferenceHelper.getInstance(context);
        productService = new ProductService(context);
        saleService = new SaleService(context);
    }

    // 10010: product type query, 10011: sale info query
    @Override
    public Object doInBackground(int tag) throws RequestException {
        switch (tag) {
            case 10010:
                String types = pref.getString("seria_no_product_type");
                String heavyduty = pref.getString("heavyduty_seria_no_product_type");
                String newcar = pref.getString("new_car_product_type");
                String maintainerCars = pref.getString("car_and_heavyduty_product_type");
                // Joins the four preference strings with commas, so an empty preference leaves an
                // empty slot; "A", "B", "" and "C" give "A,B,,C".
                StringBuilder typeStringBuilder = new StringBuilder(types);
                typeStringBuilder.append(",").append(heavyduty).append(",").append(newcar).append(",")
                        .append(maintainerCars);
                // The extra type is appended only when car models are supported and it is not
                // already a substring of the joined list, which keeps it from appearing twice.
                if (AppUtils.isCarModelSupported(context) && !typeStringBuilder.toString().contains(ProductTypes.getExtraType())) {
                    typeStringBuilder.append(",").append(ProductTypes.getExtraType());
                }
                return productService.queryProductTypes(typeStringBuilder.toString());
            case 10011:
                return saleService.querySale(serialNo);
            default:
                return super.doInBackground(tag);
        }
    }

    public String buildForwardUrl(String serialNo) {
        RequestParams params = new RequestParams();
        params.put("serial_no", serialNo);
        // Spaces in the base address become %20, and the result is stored back into forwardUrl, so
        // later calls start from the encoded form.
        forwardUrl = forwardUrl.replace(" ", "%20");
        String queryString = params.encode();
        // Joins with "?" when the base has no query part yet, otherwise with "&", so any
        // parameters already in the base are kept.
        return forwardUrl + (!forwardUrl.contains("?") ? "?"
                : "&")
                + queryString;
    }

    public Bitmap createQrFromInfo(AdasInfo info, int dimen) {
        Bitmap bitmap = null;
        // Returns null unless info is present, the user's own device and has a non-zero status.
        if (info != null && info.isSelected() && info.getStatus() != 0) {
            bitmap = createQrBitmap(info.getSerialNo(), dimen);
        }
        return bitmap;
    }

    /**
     * Returns null when either the serial or the base address is empty, before buildForwardUrl
     * touches forwardUrl; otherwise returns a dimen-by-dimen QR image of the forward URL.
     */
    public Bitmap createQrBitmap(String sn, int dimen) {
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(this.forwardUrl)) {
            return null;
        }
        String forwardUrl = buildForwardUrl(sn);
        return AppUtils.encodeQrCode(forwardUrl, dimen, dimen);
    }

    /**
     * The checks run in order. The static saleAppraised flag wins outright. In forward mode,
     * forwardUrl only has to be non-empty. Otherwise saleQueryUrl must be set, and the shop's
     * has_sale_appraise value must not parse as true. An exception while reading that value falls
     * through to true.
     */
    public boolean canForward() {
        if (saleAppraised) {
            return true;
        }
        if (AppUtils.isForwardMode(context)) {
            if (TextUtils.isEmpty(forwardUrl)) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(saleQueryUrl)) {
                return false;
            }
            try {
                if (Boolean.parseBoolean(ShopInfoStore.getInstance().getValue("has_sale_appraise"))) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("");
            }
        }
        return true;
    }

    public void querySaleInfo(String sNo, QueryCallback queryCallback) {
        // listener and serialNo are assigned before the checks. An empty serial or no network
        // reports onError(-1) to the given callback at once, with no request made.
        listener = queryCallback;
        serialNo = sNo;
        if (TextUtils.isEmpty(serialNo) || !NetworkUtils.isNetworkAvailable(context)) {
            if (queryCallback != null)
                queryCallback.onError(-1);
            return;
        }
        request(10011, true);
    }


    public void queryProducts(QueryCallback queryCallback) {
        // Same pattern as querySaleInfo without a serial: no network gives an immediate
        // onError(-1).
        listener = queryCallback;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (queryCallback != null)
                queryCallback.onError(-1);
            return;
        }
        request(10010, true);
    }

    public void showForwardDialog(final String serialNo) {
        // Each guard returns without showing anything: forwarding not allowed, empty serial or
        // base address, a forward already recorded in ShopInfoStore, or a serial with no row in
        // the local serial-number table.
        if (!canForward()) {
            return;
        }
        if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(forwardUrl)) {
            return;
        }
        boolean haveForwarded = !TextUtils.isEmpty(ShopInfoStore.getInstance().getValue(
                "forward_serial_no_4_example_partner"));
        if (haveForwarded) {
            return;
        }
        if (DatabaseManager.getInstance(context).getDaoSession().getSerialNumberDao().countBySerialNo(serialNo) == 0) {
            return;
        }
        // The dialog shows the forward URL as its message, and the right button opens that same
        // URL in NormalWebActivity.
        final ForwardDialog yesNoDialog = new ForwardDialog(context);
        yesNoDialog.setTitle(context.getString(R.string.forward_serial_no_title))
                .setMessage(buildForwardUrl(serialNo)).setSubMessage("SN:" + serialNo)
                .setSubMessageColor(context.getResources().getColor(R.color.grey_400))
                .setLeftButtonText(context.getString(R.string.forward_serial_no))
                .setRightButtonText(context.getString(R.string.view_serial_no)).setTextSize(15).setRightButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NormalWebActivity.class);
                        intent.putExtra("url_cn_forward", buildForwardUrl(serialNo));
                        intent.putExtra("title",
                                context.getString(R.string.forward_serial_no_title));
                        context.startActivity(intent);
                    }
                });
        yesNoDialog.show();
        // Storing the flag right after show makes the haveForwarded check block every later dialog
        // while the stored value stays non-empty.
        ShopInfoStore.getInstance().putValue("forward_serial_no_4_example_partner", "1");
    }

    @Override
    public void onSuccess(int tag, Object message) {
        switch (tag) {
            case 10010:
                // A null result returns without calling the listener at all, unlike a failed
                // result, which gets onError.
                if (message == null) {
                    return;
                }
                ProductResult productResult = (ProductResult) message;
                // The listener gets the product list under key ProductDTOs only when the result
                // succeeded and holds a list; otherwise it gets onError(-1).
                if (productResult.isSuccess() && productResult.getProductDTOs() != null) {
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        ArrayList mProductList = (ArrayList) productResult.getProductDTOs();
                        bundle.putSerializable("ProductDTOs", mProductList);
                        listener.onSuccess(bundle);
                        return;
                    }
                }
                if (listener != null) {
                    listener.onError(-1);
                }
                return;
            case 10011:
                if (message == null) {
                    return;
                }
                // Sale results go to the listener under key saleInfoList; an unsuccessful result,
                // or one without data, gives onError(-1).
                BaseBody result = (BaseBody) message;
                if (!result.isSuccess() || result.getData() == null) {
                    if (listener != null) {
                        listener.onError(-1);
                    }
                    return;
                }
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    ArrayList saleInfoArrayList = (ArrayList) result.getData();
                    bundle.putSerializable("saleInfoList", saleInfoArrayList);
                    listener.onSuccess(bundle);
                    return;
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag, int errorCode, Object message) {
        // Every failure is reported as -1; errorCode and message are not passed on.
        if (listener != null) {
            listener.onError(-1);
        }
    }

}
