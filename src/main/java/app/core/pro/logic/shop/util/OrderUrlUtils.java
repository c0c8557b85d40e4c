/*
 * Every public call takes the same path: orderParams starts the parameters with the serial number
 * and the order number, the call adds its own fields, and post resolves the URL by key, signs the
 * parameters through signParams and posts them with httpManager. The JSON answer is parsed into
 * the type the call names, or the call returns null when the body is empty, so callers must check
 * for null as well as catch RequestException.
 */
package app.core.pro.logic.shop.util;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.DeleteRecordsResult;
import app.core.pro.logic.shop.dto.BillRequest;
import app.core.pro.logic.shop.dto.NormalBillListResponse;
import common.http.client.RequestParams;
import core.net.exception.RequestException;
import e.h.x.f.shop.dto.AddressListResponse;
import e.h.x.f.shop.dto.InvoiceListResponse;

/**
 * The invoice calls of an order: the invoices and postal addresses on record, and submitting a
 * normal or add-value invoice and the address it is posted to. Each URL comes from its config key,
 * else the shop host; every call is signed with the user's token.
 */
public class OrderUrlUtils extends BaseApi {

    /**
     * Fallback base for getBillUrl, to which the key and ".json" are appended, e.g. key
     * getReceiverList becomes this base followed by getReceiverList.json.
     */
    public static final String SHOP_BILL_URL = "http://shop.example/rest/bill/";

    public OrderUrlUtils(Context context) {
        super(context);
    }

    public final String getBillUrl(String key) {
        String url = getServiceUrl(key);
        // TextUtils.isEmpty covers both a null and an empty configured URL, so either falls back
        // to the built one; a configured URL is used as it is, without the key appended.
        return TextUtils.isEmpty(url) ? SHOP_BILL_URL + key + ".json" : url;
    }

    public final RequestParams orderParams(String serialNo, String orderNo) {
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        // The order number goes out under the name orderSn, not orderNo.
        params.put("orderSn", orderNo);
        return params;
    }

    public final <T> T post(String key, RequestParams params, Class<T> type) throws RequestException {
        String json = httpManager.post(getBillUrl(key), signParams(params));
        // An empty or null body yields null rather than an empty response object.
        return TextUtils.isEmpty(json) ? null : parseJson(json, type);
    }

    public AddressListResponse getReceiverList(String serialNo, String orderNo) throws RequestException {
        return post("getReceiverList", orderParams(serialNo, orderNo), AddressListResponse.class);
    }

    public InvoiceListResponse getAddValueBillList(String serialNo, String orderNo) throws RequestException {
        return post("getAddValueBillList", orderParams(serialNo, orderNo), InvoiceListResponse.class);
    }

    public NormalBillListResponse getNormalBillList(String serialNo, String orderNo) throws RequestException {
        return post("getNormalBillList", orderParams(serialNo, orderNo), NormalBillListResponse.class);
    }

    public DeleteRecordsResult submitAddValueBill(String serialNo, BillRequest bill, String orderNo)
            throws RequestException {
        RequestParams params = orderParams(serialNo, orderNo);
        // billType is sent as decimal text; every other field is put exactly as the bill holds it.
        params.put("billType", String.valueOf(bill.getBillType()));
        params.put("invoiceTitle", bill.getInvoiceTitle());
        params.put("billContent", bill.getBillContent());
        params.put("taxCode", bill.getTaxCode());
        params.put("regAddress", bill.getRegAddress());
        params.put("regTelephone", bill.getRegTelephone());
        params.put("bankName", bill.getBankName());
        params.put("bankAccountNum", bill.getBankAccountNum());
        return post("submitAddValueBill", params, DeleteRecordsResult.class);
    }

    /**
     * orderNo is the fifth argument and taxCode the last, unlike the other calls where orderNo
     * comes last, so swapped String arguments still compile but send the wrong fields.
     */
    public DeleteRecordsResult submitNormalBill(String serialNo, int billType, String invoiceTitle,
                                                String billContent, String orderNo, String taxCode)
            throws RequestException {
        RequestParams params = orderParams(serialNo, orderNo);
        params.put("billType", String.valueOf(billType));
        params.put("invoiceTitle", invoiceTitle);
        params.put("billContent", billContent);
        params.put("taxCode", taxCode);
        return post("submitNormalBill", params, DeleteRecordsResult.class);
    }

    public DeleteRecordsResult submitPostInfo(String serialNo, String postAddress, String receiver,
                                              String zipcode, String telephone, String orderNo)
            throws RequestException {
        RequestParams params = orderParams(serialNo, orderNo);
        params.put("postAddress", postAddress);
        params.put("receiver", receiver);
        params.put("zipcode", zipcode);
        params.put("telephone", telephone);
        return post("submitPostInfo", params, DeleteRecordsResult.class);
    }
}
