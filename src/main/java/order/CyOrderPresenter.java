/*
 * Sends order, payment-QR, user-info and offline purchase-demand requests for a device serial
 * number and routes each reply back to a caller-supplied callback. Every public request method
 * stores its callback in the shared field, builds either a query-string URL or a signed form body,
 * shows a progress dialog and hands the request to the base class tagged with a request-type
 * number. onResponse dismisses the dialog and switches on that number to a handler that parses the
 * JSON with Gson and calls onSuccess or onError. Only one callback is kept, so a reply goes to
 * whichever callback the most recent request stored.
 */
package order;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;
import com.google.gson.Gson;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.util2.SignUtil;
import app.dialog.PurchaseDialog;
import app.config.AppConfig;
import e.h.x.f.shop.dto.CancelOrderResponse;
import e.h.x.f.shop.dto.CreateOrderResponse;
import e.h.x.f.shop.dto.CyResponseWrapper;
import e.h.x.f.shop.dto.CyResult;
import e.h.x.f.shop.dto.CyUserResult;
import e.h.x.f.shop.dto.OrderInfoResponse;
import e.h.x.f.shop.dto.OrderListResponse2;
import e.h.x.f.shop.dto.OrderResponse;
import e.h.x.f.shop.dto.OrderTypeResponse;
import e.h.x.f.shop.dto.QrCodeResponse;
import e.h.x.f.shop.dto.WsResultResponse;
import app.core.diag.module.order.util.OrderUrlUtils;
import app.util2.NetworkUtils;
import app.ui.dialog.DialogUtils;
import okhttp3.FormBody;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * VCI设备相关presenter
 */

public class CyOrderPresenter extends BaseOkHttpPresenter {

    /**
     * Replaced by every request method before the request is sent; onResponse ignores replies
     * while it is null.
     */
    public OrderCallback callback;

    /**
     * Remembered by getCyUserInfo so that the re-query in handleUserInfoResponse repeats the same
     * tpType choice.
     */
    public boolean tpFlag;
    /**
     * Serial number of the latest user-info query, compared with the server's validSerialNo to
     * decide whether to query again.
     */
    public String cyUserSerialNo;

    /**
     * Tags passed to get or sendRequest that come back as the type argument of onResponse. As
     * final int fields with constant initializers they are constant expressions, which lets the
     * switch use them as case labels; they must stay distinct or replies reach the wrong handler.
     */
    public final int userInfoRequestType = 1;
    public final int orderListRequestType = 2;
    public final int orderTypeRequestType = 3;
    public final int orderInfoRequestType = 4;
    public final int createOrderRequestType = 5;
    public final int cancelOrderRequestType = 6;
    public final int alipayQrRequestType = 7;
    public final int wxPayQrRequestType = 8;
    public final int unionPayQrRequestType = 9;
    public final int demandRequestType = 10;

    /**
     * The context kept by the base class is used later for preferences, string resources and
     * dialogs.
     */
    public CyOrderPresenter(Context context) {
        super(context);
    }

    /**
     * 提交购买需求（线下）
     */
    public void sendBuyDemandEmail(String serialNo, String content, OrderCallback orderCallback) {

        Logger.d("ordertag", "-------提交购买需求（线下）---sendEmail4Buy8848----------");

        // Set first so the reply, and any later error path, reaches this caller.
        callback = orderCallback;

        // Overwrites the inherited baseUrl shared with the other request methods.
        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(AppConfig.ServiceUrls.sendEmail8848OrderUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("serialNo", serialNo));
        String user_id = PreferenceHelper.getInstance(context).get("user_id");
        String token = PreferenceHelper.getInstance(context).get("token");
        // The signature covers only the merged serialNo parameter plus the stored token; user_id
        // is sent as cc but is not part of the signed string.
        String sign = SignUtil.sign(OrderUrlUtils.mergeIntegratedUrl(params) + token);

        Logger.info("ordertag", " requeset url:" + baseUrl);

        // A null or empty content shows no dialog, while onResponse still calls dismiss.
        if (!TextUtils.isEmpty(content)) {
            DialogUtils.showProgressDialog(context, content);
        }

        // These values travel as form fields in the body instead of the query string used by most
        // other requests.
        FormBody.Builder builderBody = new FormBody.Builder()
                .add("serialNo", serialNo)
                .add("cc", user_id)
                // 签名串
                .add("sign", sign);
        FormBody formBody = builderBody.build();

        // The demand tag makes onResponse hand the reply to handleDemandResponse.
        sendRequest(baseUrl, formBody, demandRequestType);
    }

    /**
     * A result code of 0 shows a confirmation dialog, and the callback succeeds only when the user
     * presses OK; any other code goes to onError with the server's code and message. A missing
     * result object throws inside the try and is reported as -10.
     */
    public final void handleDemandResponse(String value) {
        try {
            CyResponseWrapper response = new Gson().fromJson(value, CyResponseWrapper.class);
            final CyResult cyResult = response.getCyResult();
            if (cyResult.getCode() == 0) {

                // Only the OK handler does anything, so the trial and buy buttons never reach the
                // callback.
                PurchaseDialog purchaseDialog = new PurchaseDialog(context, context.getString(R.string.dialog_title_default)) {
                    @Override
                    public void onTrialClicked() {
                    }

                    @Override
                    public void onOkClicked() {
                        // Parses the captured reply again, handing the callback a new wrapper
                        // object at click time.
                        callback.onSuccess(new Gson().fromJson(value, CyResponseWrapper.class));
                    }

                    @Override
                    public void onBuyClicked() {
                    }
                };

                purchaseDialog.showOkMessage(context.getString(R.string.offlineDemand_8848_success));
            } else {
                callback.onError(cyResult.getCode(), cyResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -10 is the code this class uses for every client-side failure: parse errors, URL
            // building errors and failed transport.
            callback.onError(-10, e.getMessage());
        }
    }

    @Override
    public void onResponse(boolean success, String value, int type) {
        Logger.info("ordertag", "onResponse type:" + type + " json:" + value);
        // Runs on every reply, whether or not the request actually showed a dialog.
        DialogUtils.dismissProgressDialog(context);
        // With no callback the reply is logged and dropped without being parsed.
        if (callback != null) {
            if (success) {
                // A type that matches no case falls through and the callback is never called.
                switch (type) {
                    case userInfoRequestType:
                        handleUserInfoResponse(value);
                        break;
                    case orderListRequestType:
                        handleOrderListResponse(value);
                        break;
                    case orderTypeRequestType:
                        handleOrderTypeResponse(value);
                        break;
                    case orderInfoRequestType:
                        handleOrderInfoResponse(value);
                        break;
                    case createOrderRequestType:
                        handleCreateOrderResponse(value);
                        break;
                    case cancelOrderRequestType:
                        handleCancelResponse(value);
                        break;
                    case alipayQrRequestType:
                        handleAlipayQrResponse(value);
                        break;
                    case wxPayQrRequestType:
                        handleWxPayQrResponse(value);
                        break;
                    case unionPayQrRequestType:
                        handleUnionPayQrResponse(value);
                        break;
                    case demandRequestType:
                        handleDemandResponse(value);
                        break;
                }
            } else {
                // On transport failure the raw value is passed as the error message under -10.
                callback.onError(-10, value);
            }
        }

    }


    /**
     * 获取支付宝支付二维码
     */
    public void getAlipayQrCode(String getAlipayQRCodeOrderNo, final OrderCallback getAlipayQRCodeListener) {
        Logger.d("ordertag", "--------获取支付宝支付二维码-- alipayQrCodeCy--------");

        // Stored before URL building so the catch below can report through it.
        this.callback = getAlipayQRCodeListener;

        NetworkUtils.ApiClientHelper.UrlEntry alipayQrCodeUrl = AppConfig.ServiceUrls.alipayQrCodeUrl;
        String url = NetworkUtils.ApiClientHelper.getUrlByKey(alipayQrCodeUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("orderNo", getAlipayQRCodeOrderNo));

        try {
            // Order number goes into the query string; on failure the method returns before
            // showing the dialog, so no dismiss is needed. This method builds into a local url and
            // leaves baseUrl untouched.
            url = OrderUrlUtils.mergeIntegratedUrl(url, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + url);
        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(url, alipayQrRequestType);
    }

    /**
     * 获取微信支付二维码
     *
     * @param orderNo                 订单号
     */
    public void getWxPayQrCode(String orderNo, final OrderCallback getWxPayQRCodeListener) {
        Logger.d("ordertag", "--------获取微信支付二维码-- cyOrderWXPay--------");

        // Replaces any callback still waiting for an earlier reply.
        this.callback = getWxPayQRCodeListener;

        NetworkUtils.ApiClientHelper.UrlEntry cyOrderWxPayUrl = AppConfig.ServiceUrls.cyOrderWxPayUrl;
        String url = NetworkUtils.ApiClientHelper.getUrlByKey(cyOrderWxPayUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        // The WeChat Pay endpoint takes the order number under launchOrderNo, unlike the orderNo
        // key used for Alipay.
        params.add(new BasicNameValuePair("launchOrderNo", orderNo));

        try {
            url = OrderUrlUtils.mergeIntegratedUrl(url, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + url);
        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(url, wxPayQrRequestType);
    }

    /**
     * 获取银联支付二维码
     */
    public void getUnionPayQrCode(String getUnionPayQRCodeOrderNo, final OrderCallback getUnionPayQRCodeListener) {
        Logger.d("ordertag", "--------获取银联支付二维码-- getUnionPayCyOrder--------");

        // Replaces any callback still waiting for an earlier reply.
        this.callback = getUnionPayQRCodeListener;

        NetworkUtils.ApiClientHelper.UrlEntry cyOrderUnionPayUrl = AppConfig.ServiceUrls.cyOrderUnionPayUrl;
        String url = NetworkUtils.ApiClientHelper.getUrlByKey(cyOrderUnionPayUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        // Same launchOrderNo key as the WeChat Pay request; the reply is parsed as a
        // WsResultResponse.
        params.add(new BasicNameValuePair("launchOrderNo", getUnionPayQRCodeOrderNo));

        try {
            url = OrderUrlUtils.mergeIntegratedUrl(url, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + url);
        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(url, unionPayQrRequestType);
    }

    /**
     * 获取订购套餐类型信息
     */
    public void getCyOrderType(boolean tag, final OrderCallback getOrderTypeListener) {
        Logger.d("ordertag", "--------获取订购套餐类型信息-- getCyOrderType--------");

        // Replaces any callback still waiting for an earlier reply.
        this.callback = getOrderTypeListener;

        NetworkUtils.ApiClientHelper.UrlEntry cyOrderTypeUrl = AppConfig.ServiceUrls.cyOrderTypeUrl;
        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(cyOrderTypeUrl);

        // without the tpType flag no parameters are sent
        List<BasicNameValuePair> params = null;
        if (tag) {
            params = new LinkedList<>();
            params.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl = OrderUrlUtils.mergeIntegratedUrl(baseUrl, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + baseUrl);

        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(baseUrl, orderTypeRequestType);
    }

    /**
     * 获取订单详情信息
     */
    public void getOrderInfo(String launchOrderNo, final OrderCallback getOrderInfoListener) {
        // Supplies the default loading text, so this path always shows a progress dialog.
        getOrderInfoWithTip(launchOrderNo, context.getString(R.string.pull_to_refresh_refreshing_label), getOrderInfoListener);
    }

    /**
     * 获取订单详细信息
     *
     * @param launchOrderNo         订单编号/订单ID
     */
    public void getOrderInfoWithTip(String launchOrderNo, String tip, final OrderCallback getCyOrderInfoListener) {
        // Signed form request like sendBuyDemandEmail: the signature covers launchOrderNo plus the
        // stored token, and an empty tip skips the dialog.
        Logger.d("ordertag", "-------获取订单详细信息---getCyOrderInfo----------");

        this.callback = getCyOrderInfoListener;

        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(AppConfig.ServiceUrls.cyOrderInfoUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("launchOrderNo", launchOrderNo));
        String user_id = PreferenceHelper.getInstance(context).get("user_id");
        String token = PreferenceHelper.getInstance(context).get("token");
        // Only launchOrderNo is signed; cc carries user_id unsigned.
        String sign = SignUtil.sign(OrderUrlUtils.mergeIntegratedUrl(params) + token);

        Logger.info("ordertag", " requeset url:" + baseUrl);

        if (!TextUtils.isEmpty(tip)) {
            DialogUtils.showProgressDialog(context, tip);
        }
        FormBody.Builder builderBody = new FormBody.Builder()
                .add("launchOrderNo", launchOrderNo)
                .add("cc", user_id)
                // 签名串
                .add("sign", sign);
        FormBody formBody = builderBody.build();

        sendRequest(baseUrl, formBody, orderInfoRequestType);

    }


    /**
     * 获取订单列表信息
     */
    public void getOrderInfoList(String serialNo, boolean tag, final OrderCallback getOrderListListener) {
        Logger.d("ordertag", "--------获取订单列表信息-- getOrderInfoList--------");

        // Replaces any callback still waiting for an earlier reply.
        this.callback = getOrderListListener;

        NetworkUtils.ApiClientHelper.UrlEntry cyOrderInfoListUrl = AppConfig.ServiceUrls.cyOrderInfoListUrl;

        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(cyOrderInfoListUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        // serialNo is always sent; tpType=1 is added only when tag is true.
        params.add(new BasicNameValuePair("serialNo", serialNo));
        if (tag) {
            params.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl = OrderUrlUtils.mergeIntegratedUrl(baseUrl, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + baseUrl);

        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(baseUrl, orderListRequestType);
    }

    /**
     * 创建VCI订单信息
     */
    public void createCyUserOrder(boolean tag, String serialNo, int orderTypeId, double orderTypePrice, final OrderCallback getCyOrderIdListener) {

        // Set before URL building so a RequestException below can be reported through it.
        this.callback = getCyOrderIdListener;

        Logger.d("ordertag", "--------下购买订单接口-- createCyUserOrder--------");

        NetworkUtils.ApiClientHelper.UrlEntry createCyUserOrderUrl = AppConfig.ServiceUrls.createCyUserOrderUrl;
        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(createCyUserOrderUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("serialNo", serialNo));
        // Numbers are sent as their Java string forms; for example orderTypeId 3 and price 199
        // give "3" and "199.0", because String.valueOf on a double always includes a decimal part.
        params.add(new BasicNameValuePair("orderTypeId", String.valueOf(orderTypeId)));
        params.add(new BasicNameValuePair("orderTypePrice", String.valueOf(orderTypePrice)));
        if (tag) {
            params.add(new BasicNameValuePair("tpType", "1"));
        }

//		Treatment URL splicing
        try {
            // A failure here reports -10 and returns before any dialog or request.
            baseUrl = OrderUrlUtils.mergeIntegratedUrl(baseUrl, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + baseUrl);

        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(baseUrl, createOrderRequestType);
    }

    /**
     * 取消订单
     */
    public void cancelCyOrder(boolean tag, String launchOrderNo, final OrderCallback getCyOrderIdListener) {
        Logger.d("ordertag", "--------取消订单-- cancleCyOrder--------");

        // Replaces any callback still waiting for an earlier reply.
        this.callback = getCyOrderIdListener;

        NetworkUtils.ApiClientHelper.UrlEntry cancelCyOrderUrl = AppConfig.ServiceUrls.cancelCyOrderUrl;

        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(cancelCyOrderUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        // The order is identified by launchOrderNo; tpType=1 is added only when tag is true.
        params.add(new BasicNameValuePair("launchOrderNo", launchOrderNo));
        if (tag) {
            params.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl = OrderUrlUtils.mergeIntegratedUrl(baseUrl, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }
        Logger.info("ordertag", " requeset url:" + baseUrl);
        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(baseUrl, cancelOrderRequestType);
    }

    /**
     * 获取VCI用户的信息
     */
    public void getCyUserInfo(String serialNo, boolean tag, final OrderCallback getCyUserInfoListener) {
        Logger.d("ordertag", "--------获取用户身份信息-- getCyUserInfo--------");

        this.callback = getCyUserInfoListener;
        // Serial and flag are stored before sending so handleUserInfoResponse can compare the
        // serial and repeat the query with the same flag.
        this.cyUserSerialNo = serialNo;
        this.tpFlag = tag;

        NetworkUtils.ApiClientHelper.UrlEntry cyUserInfoUrl = AppConfig.ServiceUrls.cyUserInfoUrl;
        baseUrl = NetworkUtils.ApiClientHelper.getUrlByKey(cyUserInfoUrl);

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("serialNo", serialNo));
        if (tag) {
            params.add(new BasicNameValuePair("tpType", "1"));
        }

        try {
            baseUrl = OrderUrlUtils.mergeIntegratedUrl(baseUrl, params);
        } catch (RequestException e) {
            e.printStackTrace();
            callback.onError(-10, e.toString());
            return;
        }

        Logger.info("ordertag", " requeset url:" + baseUrl);

        DialogUtils.showProgressDialog(context,context.getString(R.string.pull_to_refresh_refreshing_label));
        get(baseUrl, userInfoRequestType);
    }

    /**
     * A missing user result, or a base result with code -1, is reported as -1 with the server
     * message, or a null message when the base result is absent. Otherwise the user result is
     * delivered unless the server names a different serial.
     */
    public final void handleUserInfoResponse(String value) {
        try {
            Gson g = new Gson();

            CyResponseWrapper cyResponseWrapper = g.fromJson(value, CyResponseWrapper.class);
            CyResult cyBaseResult = cyResponseWrapper.getCyResult();
            CyUserResult cyUserResult = cyResponseWrapper.getGetCyUserResult();

            if (cyUserResult == null || (cyBaseResult != null && cyBaseResult.getCode() == -1)) {
                callback.onError(-1, cyBaseResult != null ? cyBaseResult.getMessage() : null);
            } else {
                // the server may point to another serial number; query again with it
                String validSerialNo = cyUserResult.getValidSerialNo();
                // Example: a query for A returns validSerialNo B, so B is stored and queried; if
                // that reply returns B again, or an empty value, the user result is delivered. The
                // re-querying stops only when the returned serial is empty or equal to the one
                // just queried.
                if (!TextUtils.isEmpty(validSerialNo) && !validSerialNo.equals(cyUserSerialNo)) {
                    cyUserSerialNo = validSerialNo;
                    // The repeat request reuses the same callback and shows the progress dialog
                    // again.
                    getCyUserInfo(cyUserSerialNo, tpFlag, callback);
                } else {
                    callback.onSuccess(cyUserResult);
                }
            }
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * Delivers only the inner list result; a body that does not parse, or lacks the wrapper, ends
     * in onError with -10.
     */
    public final void handleOrderListResponse(String value) {
        try {
            Gson g = new Gson();
            OrderListResponse2 response = g.fromJson(value, OrderListResponse2.class);
            callback.onSuccess(response.getCyOrderInfoListResult());
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * Delivers the inner order-type result rather than the whole response.
     */
    public final void handleOrderTypeResponse(String value) {
        try {
            Gson g = new Gson();
            OrderTypeResponse orderTypeInfo = g.fromJson(value, OrderTypeResponse.class);
            callback.onSuccess(orderTypeInfo.getCyOrderTypeResult());
        } catch (Exception e) {
            Logger.d("ordertag", "err1:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * Delivers the inner order-info result rather than the whole response.
     */
    public final void handleOrderInfoResponse(String value) {
        try {
            Gson g = new Gson();
            OrderInfoResponse orderInfo = g.fromJson(value, OrderInfoResponse.class);
            callback.onSuccess(orderInfo.getCyOrderInfoResult());
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * Delivers the inner order result from the create-order reply.
     */
    public final void handleCreateOrderResponse(String value) {
        try {
            Gson g = new Gson();
            OrderResponse createOrderResponse = g.fromJson(value, OrderResponse.class);
            callback.onSuccess(createOrderResponse.getCyOrderResult());
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * Unlike the order handlers, the whole parsed response is delivered, so the caller unwraps it.
     */
    public final void handleAlipayQrResponse(String value) {
        try {
            Gson g = new Gson();
            QrCodeResponse qrCodeResponse = g.fromJson(value, QrCodeResponse.class);
            callback.onSuccess(qrCodeResponse);
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * The WeChat Pay reply is parsed as a CreateOrderResponse and delivered whole.
     */
    public final void handleWxPayQrResponse(String value) {
        try {
            Gson g = new Gson();
            CreateOrderResponse createOrderResponse = g.fromJson(value, CreateOrderResponse.class);
            callback.onSuccess(createOrderResponse);
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * The UnionPay reply is parsed as a WsResultResponse and delivered whole.
     */
    public final void handleUnionPayQrResponse(String value) {
        try {
            Gson g = new Gson();
            WsResultResponse wsResultResponse = g.fromJson(value, WsResultResponse.class);
            callback.onSuccess(wsResultResponse);
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * The whole cancel response is delivered; its contents are not checked here.
     */
    public final void handleCancelResponse(String value) {
        try {
            Gson g = new Gson();
            CancelOrderResponse cancelOrderResponse = g.fromJson(value, CancelOrderResponse.class);
            callback.onSuccess(cancelOrderResponse);
        } catch (Exception e) {
            Logger.d("ordertag", "err:" + e.toString());
            e.printStackTrace();
            callback.onError(-10, e.getMessage());
        }
    }

    /**
     * onSuccess receives an Object whose type depends on which request was made, so the caller
     * must know what to cast it to. onError receives the server's code, -1 from the user-info
     * check, or -10 for client-side failures.
     */
    public interface OrderCallback {
        void onSuccess(Object data);

        void onError(int code, String errorMsg);
    }

}
