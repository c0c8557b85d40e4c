/*
 * Static helpers for order handling. filterParams removes entries with null or empty values and
 * any "sign" key while keeping input order, and buildQueryString joins what remains as key=value
 * pairs. buildOrderInfos turns a SoftPackagesInfo into OrderInfo rows, and isWarrantyTypeValid
 * checks those rows for warranty type 0 or 1. isAtoPdtConfigured reads a preference flag keyed by
 * the stored serial number.
 */
package app.order.util;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.order.model.AtoPdtOrder;
import app.order.model.OrderInfo;
import app.order.model.SoftPackagesInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单工具类
 */
public class OrderUtils {

    /**
     * 将参数映射键值对转换为字符串
     */
    public static String buildQueryString(Map<String, String> params) {
        // 过虑空值、sign
        Map<String, String> realParams = OrderUtils.filterParams(params);

        // 将key转成List
        List<String> paramKeyList = new ArrayList<>(realParams.keySet());

        // Keys and values are joined as they are, with no URL encoding. For {a=1, sign=x, b="",
        // c=3} the result is "a=1&c=3". When nothing survives filtering, the result is "".
        String queryString = "";
        for (int i = 0; i < paramKeyList.size(); i++) {
            String key = paramKeyList.get(i);
            String value = realParams.get(key);

            // Only the last pair omits the trailing '&', so the string never ends with a
            // separator.
            if (i == paramKeyList.size() - 1) {
                queryString = queryString + key + "=" + value;
            } else {
                queryString = queryString + key + "=" + value + "&";
            }
        }

        return queryString;
    }

    /**
     * 构建订单信息列表
     */
    public static List<OrderInfo> buildOrderInfos(SoftPackagesInfo softPackagesInfo, Context context) {
        // Always returns a list, never null. It is empty when the input is null or has no
        // packages.
        List<OrderInfo> orderInfos = new ArrayList<>();

        if (softPackagesInfo != null) {
            String orderInfoUrl = softPackagesInfo.getOrderInfoUrl();
            List<AtoPdtOrder> atoPdtOrders = softPackagesInfo.getSoftPackages();
            if (atoPdtOrders == null || atoPdtOrders.isEmpty()) return orderInfos;
            for (AtoPdtOrder atoPdtOrder : atoPdtOrders) {
                String softwareName = atoPdtOrder.getPackageName();
                // For example, freeMonth "6" becomes "6 mths".
                String warranty = atoPdtOrder.getFreeMonth() + " mths";
                // The string resource is looked up again on every pass, so each row carries the
                // same localized label.
                String seeMore = context.getResources().getString(R.string.order_see_more);
                String packageCode = atoPdtOrder.getPackageCode();

                // This five-argument constructor leaves warrantyType at 0.
                OrderInfo orderInfo = new OrderInfo(softwareName, warranty, seeMore, orderInfoUrl, packageCode);
                orderInfos.add(orderInfo);
            }
        }

        return orderInfos;
    }

    /**
     * 判断当前设备是否为ATO设备
     */
    public static boolean isAtoPdtConfigured(Context context) {
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        // The flag is stored per device: the key combines a fixed prefix with the saved serial
        // number, and it defaults to false.
        return PreferenceHelper.getInstance(context).getBoolean("is_ato_pdt_config_" + serialNo, false);
    }

    /**
     * 判断订单的保证类型是否为：标准(0)或者延保(1)
     */
    public static boolean isWarrantyTypeValid(List<OrderInfo> orderInfos) {
        // An absent or empty list counts as valid.
        if (orderInfos == null || orderInfos.isEmpty()) {
            return true;
        }

        for (OrderInfo orderInfo : orderInfos) {
            int warrantyType = orderInfo.getWarrantyType();
            // Stops at the first row outside {0, 1}.
            if (warrantyType != 0 && warrantyType != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * 从参数映射中去除掉空值及key==sign的实体
     */
    public static Map<String, String> filterParams(Map<String, String> sArray) {
        // LinkedHashMap keeps the caller's iteration order, which buildQueryString then uses for
        // the order of the pairs.
        Map<String, String> result = new LinkedHashMap<>();

        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // "sign" is matched ignoring case, so "SIGN" is dropped too. Only the exact empty
            // string counts as empty, so whitespace values are kept.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")) {
                continue;
            }

            result.put(key, value);
        }

        return result;
    }

}
