/*
 * Posts the product types, signed, to the address the service config gives for
 * "query_product_by_types", or to PRODUCT_URL when there is none. It parses the answer into a
 * ProductResult.
 */
package app.message.push;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.message.model.ProductResult;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * The product service: the products of a comma-separated list of product types.
 */
public class ProductService extends BaseApi {
    public static final String PRODUCT_URL = "http://service.example/rest/sysProduct/queryProductByTypes";

    public ProductService(Context context) {
        super(context);
    }

    /**
     * types is sent as given, e.g. "1,2". An empty answer body gives null instead of a result.
     */
    public ProductResult queryProductTypes(String types) throws RequestException {
        String url = getServiceUrl("query_product_by_types");
        RequestParams params = new RequestParams();
        params.put("productTypes", types);
        String json = httpManager.post(TextUtils.isEmpty(url) ? PRODUCT_URL : url, signParams(params));
        return TextUtils.isEmpty(json) ? null : parseJson(json, ProductResult.class);
    }
}
