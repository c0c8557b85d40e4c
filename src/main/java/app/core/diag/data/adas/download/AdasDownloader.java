/*
 * Builds form parameters for two ADAS server requests and sends both through one private post
 * helper. That helper looks up the endpoint by key, runs the call on the caller's thread until the
 * reply arrives, and parses the body into the requested type. The product-list request also hands
 * a successful answer that carries data to AdasManager for the serial. The file-list request only
 * returns what it gets. Every failure reaches the caller as a RequestException: a missing address,
 * a transport error or an unsuccessful status.
 */
package app.core.diag.data.adas.download;

import android.content.Context;
import android.text.TextUtils;

import app.adas.AdasManager;
import app.adas.AdasProduct;
import app.adas.model.AdasSoftFileListResponse;
import app.adas.model.SoftwareListResponse;
import app.api.BaseApi;
import app.core.base.util.lang.LanguageUtil;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The ADAS server calls: the serial's product list (saved to the serial's .adas cache) and the
 * list of ADAS configuration files for a soft package. Both are form posts answered with JSON.
 */
public class AdasDownloader extends BaseApi {
    /**
     * Keys handed to getServiceUrl to find each endpoint's address.
     */
    public static final String KEY_PRODUCT_LIST = "adas_product_list";
    public static final String KEY_SOFT_FILE_LIST = "adas_conf_file_list";

    public AdasDownloader(Context context) {
        super(context);
    }

    /** Fetches the products of the serial in language type lanType and caches them. */
    public SoftwareListResponse requestProductList(String sn, int lanType) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", sn);
        params.put("lanType", String.valueOf(lanType));
        params.put("lanId", LanguageUtil.getLanguageCode());
        SoftwareListResponse response = post(KEY_PRODUCT_LIST, params, SoftwareListResponse.class);
        // Only a successful answer with data is stored. A failed or empty answer is still returned
        // as it came, so the caller sees the server's status.
        if (response != null && response.isSuccess() && response.getData() != null) {
            AdasManager.getInstance().updateProductList(sn, response.getData(), false);
        }
        return response;
    }

    /**
     * The configuration files of the soft package for the products whose funType has a bit of
     * type (all products when products is null).
     */
    public AdasSoftFileListResponse requestSoftFileList(String sn, String softId, String packageId, int type,
                                                        List<AdasProduct> products) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", sn);
        // Null ids are sent as empty strings, so these two fields are never posted as null.
        params.put("softId", softId == null ? "" : softId);
        params.put("softPackageId", packageId == null ? "" : packageId);
        params.put("funType", String.valueOf(type));
        params.put("lanId", LanguageUtil.getLanguageCode());
        // Aliases of the matching products are joined by commas. For example, with type 2 and
        // products of funType 3, 4 and 6 aliased A, B and C, 3&2 and 6&2 are nonzero and 4&2 is
        // zero, so the value is A,C. Empty aliases are skipped, and a null list sends an empty
        // string.
        StringBuilder aliases = new StringBuilder();
        if (products != null) {
            for (AdasProduct product : products) {
                if ((product.getFunType() & type) != 0 && !TextUtils.isEmpty(product.getAliasValue())) {
                    if (aliases.length() > 0) {
                        aliases.append(',');
                    }
                    aliases.append(product.getAliasValue());
                }
            }
        }
        params.put("adasAlias", aliases.toString());
        return post(KEY_SOFT_FILE_LIST, params, AdasSoftFileListResponse.class);
    }

    /**
     * Resolves the key to an address, posts params as the form body and parses the JSON reply into
     * clazz. A missing address, an unsuccessful status, an absent body and an IOException each
     * become a RequestException.
     */
    private <T> T post(String key, RequestParams params, Class<T> clazz) throws RequestException {
        String url = getServiceUrl(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + key);
        }
        Request request = new Request.Builder().url(url).post(createRequestBody(params.getParams())).build();
        // Try-with-resources closes the response on every path, including the thrown exceptions,
        // which releases its connection.
        try (Response response = getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new RequestException(response.code(), response.message());
            }
            return parseJson(response.body().string(), clazz);
        } catch (IOException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }
}
