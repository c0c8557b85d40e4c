package e.h.x.f.mycar.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.api.BaseApi;
import app.common.config.BreakpointUrls;
import app.core.pro.module.soft.model.X431PadSoftResponse;
import app.module.upgrade.model.DiagSoftPackResponse;
import app.module.upgrade.model.IncrSoftResponse;
import app.module.upgrade.model.PublicSoftLatestResponse;
import app.module.upgrade.model.SmartSelectionResponse;
import app.module.upgrade.model.UpdateInfoResponse;
import app.module.upgrade.model.X431PadDtoResponse;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The software service's lists for one device (the upgrade screen's queries): the device's own
 * software, the vehicle software with its increment packages, the diagnosis software packs, the
 * latest version of a universal tool, the system functions, the smart selection and the software
 * about to expire; and the download of one software version. Each request is a blocking GET, run
 * off the main thread; the address is the one configured under the request's key, else the
 * software service's own.
 */
public class SoftApiClient extends BaseApi {
    /** The software service, used where the configuration names no address. */
    public static final String SOFT_SERVICE = "http://download.example/softCenter/";

    public SoftApiClient(Context context) {
        super(context);
    }

    /** Runs one query and reads its JSON answer; a failed request or answer throws. */
    public <T> T query(String key, RequestParams params, Class<T> type) throws RequestException {
        String url = getServiceUrl(key);
        if (TextUtils.isEmpty(url)) {
            url = SOFT_SERVICE + key + ".action";
        }
        String json = httpManager.get(url, params);
        try {
            T answer = new Gson().fromJson(json, type);
            if (answer == null) {
                throw new RequestException("empty answer from " + key);
            }
            return answer;
        } catch (JsonParseException e) {
            throw new RequestException(key + ": " + e.getMessage(), e);
        }
    }

    public final RequestParams deviceParams(String serialNo, String lanId, String areaId) {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("lanId", lanId);
        params.put("areaId", areaId);
        return params;
    }

    /** The device's own software (apps, firmware, download bins) in its newest versions. */
    public X431PadSoftResponse queryPadZenlaNo(String serialNo, String lanId, String areaId, String lon, String lat)
            throws RequestException {
        RequestParams params = deviceParams(serialNo, lanId, areaId);
        params.put("lon", lon);
        params.put("lat", lat);
        return query("getX431PadZenlaNo", params, X431PadSoftResponse.class);
    }

    /** The vehicle software the device may download, with the increment packages of each. */
    public IncrSoftResponse queryIncrZenlaNo(String userId, String serialNo, String lanId, String areaId, String lon,
                                             String lat) throws RequestException {
        RequestParams params = deviceParams(serialNo, lanId, areaId);
        params.put("userId", userId);
        params.put("lon", lon);
        params.put("lat", lat);
        return query("getX431PadSoftIncrList", params, IncrSoftResponse.class);
    }

    /** The diagnosis software packs (divisions of the vehicle software). */
    public DiagSoftPackResponse queryDiagSoftPack(String serialNo, String lanId, String areaId, String lon, String lat)
            throws RequestException {
        RequestParams params = deviceParams(serialNo, lanId, areaId);
        params.put("lon", lon);
        params.put("lat", lat);
        return query("getDiagSoftSubPackList", params, DiagSoftPackResponse.class);
    }

    /** The latest version of one public software (a universal tool app) for a language area. */
    public PublicSoftLatestResponse queryLatestPublicSoft(int lanId, String softType, String softPackageId, String serialNo)
            throws RequestException {
        RequestParams params = createParams();
        params.put("lanId", String.valueOf(lanId));
        params.put("softType", softType);
        params.put("softPackageId", softPackageId);
        params.put("serialNo", serialNo);
        return query("getPublicSoftLatestVersion", params, PublicSoftLatestResponse.class);
    }

    /** The system functions of the device's software; null filters ask for all of them. */
    public X431PadDtoResponse querySysFuncVnDetails(String serialNo, String softPackageId, String sysFuncId,
                                                    String versionNo, String lanId) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("softPackageId", softPackageId);
        params.put("sysFuncId", sysFuncId);
        params.put("versionNo", versionNo);
        params.put("lanId", lanId);
        return query("getDsSysFuncVnDetails", params, X431PadDtoResponse.class);
    }

    /** The diagnosis software the server selects for the device, by package id. */
    public SmartSelectionResponse querySmartSelections(String serialNo, String type) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("type", type);
        return query("getSmartSelections", params, SmartSelectionResponse.class);
    }

    /** The bought software whose free updates end soon or have ended, with the reminders. */
    public UpdateInfoResponse queryExpiredSoftUpdates(String serialNo, String lanId, String areaId, String softPackageId)
            throws RequestException {
        RequestParams params = deviceParams(serialNo, lanId, areaId);
        params.put("softPackageId", softPackageId);
        return query("getExpiredSoftUpdateInfos", params, UpdateInfoResponse.class);
    }

    /**
     * Downloads one software version (by its version detail id) from the item's download address,
     * or the software download service when it has none, into target; returns its size. A failed
     * download leaves no file.
     */
    public long downloadSoft(String url, String versionDetailId, String serialNo, File target) throws RequestException {
        HttpUrl base = HttpUrl.parse(TextUtils.isEmpty(url) ? BreakpointUrls.SOFT_URL : url);
        if (base == null || TextUtils.isEmpty(versionDetailId)) {
            throw new RequestException("no download for " + versionDetailId + " at " + url);
        }
        HttpUrl download = base.newBuilder().addQueryParameter("versionDetailId", versionDetailId)
                .addQueryParameter("serialNo", serialNo).build();
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Response response = httpClient.newCall(new Request.Builder().url(download).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                target.delete();
                throw new RequestException(response.code(), "HTTP " + response.code() + " for " + versionDetailId);
            }
            long size = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    size += n;
                }
            }
            return size;
        } catch (IOException e) {
            target.delete();
            throw new RequestException("download of " + versionDetailId + ": " + e.getMessage(), e);
        }
    }
}
