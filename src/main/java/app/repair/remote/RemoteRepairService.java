/*
 * Client for several remote endpoints of the diagnostic app: fault-code repair guidance and its
 * history, hot-picture pushes, QR-code share info, commercial-vehicle and new-energy menus,
 * serial-number function controls and support emails. Each method first asks the inherited
 * getServiceUrl (or NetworkUtils.getUrl) for a configured address by key and falls back to a
 * built-in default when that comes back empty. Requests go out in three ways: direct OkHttp form
 * POSTs with 20-second timeouts, ksoap2 SOAP calls assembled from a SoapRequest and parsed by
 * inherited helpers, and the inherited httpManager with RequestParams, some of them signed with
 * the stored login token. All calls run synchronously and block the calling thread. Most transport
 * failures are printed and turned into a null result, so callers must null-check.
 */
package app.repair.remote;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.module.mine.model.QRCodeShareInfoResult;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;


import app.client.core.ServiceClient;
import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.api.BaseApi;
import app.api.BaseResponse;
import app.api.SoapRequest;
import lib.base.diag.module.menu.bean.CommercialCarMenuResult;
import app.tool.pro.module.vehicle.model.DtcGuideResult;
import app.tool.pro.module.vehicle.model.GuideHistoryRankResult;
import app.tool.pro.module.vehicle.model.HotPicturesResult;
import app.tool.pro.module.vehicle.model.SnFunctionControlResult;
import app.regist.UserAccountManager;
import app.util2.ClientConfig;
import app.util2.NetworkUtils;
import app.util2.SignUtil;
import app.util.StringUtil;
import app.tool.service.manager.ServiceManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Relies on BaseApi for context, httpManager, the service-URL lookup, SOAP request, transport and
 * envelope creation, and the JSON and SOAP parsing used by every method below.
 */
public class RemoteRepairService extends BaseApi {
    /**
     * Set once in the constructor from the ServiceManager instance for the given context; no
     * method in this class reads it.
     */
    public ServiceClient soapClient;

    public RemoteRepairService(Context context) {
        super(context);
        soapClient = ServiceManager.getInstance(context).getClient();
    }

    /**
     * 故障码--获取故障码维修指导信息
     */
    public DtcGuideResult getDtcGuide(String systemId, String dtcCode) throws RequestException {
        // A null or empty configured address selects the built-in default, so the request always
        // has a target URL.
        String url = super.getServiceUrl("getDtcGuide");
        if (StringUtil.isEmpty(url)) {//为空时使用默认url
            url = "http://ai-repair.diag.example/client/dtcGuide/getDtcGuide.shtml";
        }
        String json = null;
        DtcGuideResult ret = null;
        // A fresh client is built on every call; with 20-second connect and read limits, one call
        // can block for roughly 40 seconds on a slow server before failing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // OkHttp's form builder rejects null values, so systemId and dtcCode must be non-null or
        // building the body throws before any request is sent.
        FormBody requestBody = new FormBody.Builder()
                .add("systemId", systemId)
                .add("dtcCode", dtcCode)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);  //new了一个Call对象
        Response response = null;
        try {
            // execute() blocks until the server answers; a timeout or missing network raises
            // IOException, which is printed and leaves response null, so the method returns null.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            // Only a 2xx response with a body is read; string() consumes the whole body and closes
            // it.
            if (response.isSuccessful() && response.body() != null) {
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("devlog", "getDtcGuide---json=" + json);
                // If reading the body failed, json is still null when it reaches parseJson.
                ret = parseJson(json, DtcGuideResult.class);
            } else if (response.body() != null) {
                response.body().close();
            }
        }
        return ret;
    }

    /**
     * 故障码--获取故障码维修指导信息列表
     */
    public RestBaseItemResult getDtcGuideTitleList(String title, int pageNo, int pageSize) throws RequestException {
        String url = super.getServiceUrl("getDtcGuideTitleList");
        if (StringUtil.isEmpty(url)) {//为空时使用默认url
            url = "http://ai-repair.diag.example/client/dtcGuide/getDtcGuideTitleList.shtml";
        }
        String json = null;
        RestBaseItemResult ret = null;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // pageNo and pageSize become strings through concatenation, e.g. pageNo 2 and pageSize 20
        // send "2" and "20"; title must be non-null for the form builder.
        FormBody requestBody = new FormBody.Builder()
                .add("title", title)
                .add("pageNo", "" + pageNo)
                .add("pageSize", "" + pageSize)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);  //new了一个Call对象
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.isSuccessful() && response.body() != null) {
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("devlog", "getDtcGuideTitleList---json=" + json);
                ret = parseJson(json, RestBaseItemResult.class);
            } else if (response.body() != null) {
                response.body().close();
            }
        }
        return ret;
    }

    /**
     * 故障码--获取更多Expert指导历史排名
     */
    public GuideHistoryRankResult getGuideHistoryRank() throws RequestException {
        String url = super.getServiceUrl("getGuideHistoryRank");
        if (StringUtil.isEmpty(url)) {//为空时使用默认url
            url = "http://ai-repair.diag.example/client/dtcGuide/getGuideHistoryRank.shtml";
        }
        String json = null;
        GuideHistoryRankResult ret = null;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // An empty form keeps this a POST carrying no fields.
        FormBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);  //new了一个Call对象
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.isSuccessful() && response.body() != null) {
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("devlog", "getGuideHistoryRank---json=" + json);
                // A failed call or a non-2xx status leaves ret null, as in the other OkHttp
                // methods.
                ret = parseJson(json, GuideHistoryRankResult.class);
            } else if (response.body() != null) {
                response.body().close();
            }
        }
        return ret;
    }

    /**
     * Sends the SOAP operation queryPdtConfSpecialFunction to the softRcuBrandService endpoint and
     * reads the reply as a list of hotPictures nodes.
     */
    public HotPicturesResult getHDResetFunc(String serialNo, String lanId, String defaultLanId) throws RequestException {
        String url = super.getServiceUrl("softRcuBrandService");
        if (TextUtils.isEmpty(url)) {
            url = "https://mycar.diag.example/services/softRcuBrandService?wsdl";
        }
        SoapRequest request = createSoapRequest("queryPdtConfSpecialFunction");
        request.addProperty("serialNo", serialNo);
        request.addProperty("lanId", lanId);
        request.addProperty("defaultLanId", defaultLanId);
        Logger.debug("devlog", "getHDResetFunc -- " + " serialNo:" + serialNo);
        HotPicturesResult ret = null;
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope soapResponse = createEnvelope(buildSoapObject(request), request);
            // The SOAPAction is an empty string; any failure here, in the envelope or while
            // parsing is caught below and leaves ret null.
            transport.call("", soapResponse);
            if (soapResponse != null) {
                // 解析返回数据,[String]:里面的String对应的为客户端传递过来节点的名称
                ret = parseSoapListResult(HotPicturesResult.class,
                        soapResponse, new String[]{"hotPictures"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is logged at warn level on every call, whether it is null or not.
        Logger.warn("devtrace", "getHDResetFunc:" + ret);
        return ret;
    }

    /**
     * 诊断专家--获取热点推送信息
     */
    public HotPicturesResult queryHotPictures(String picTitle, String picGroupid) throws RequestException {
        String url = super.getServiceUrl("sysAppMessagePushService");
        if (TextUtils.isEmpty(url)) {
            url = "https://mycar.diag.example/services/sysAppMessagePushService?wsdl";
        }
        // Uses a different service key and default address from the other SOAP calls, but parses
        // the reply the same way, as a list under the hotPictures node.
        SoapRequest request = createSoapRequest("queryHotPictures");
        request.addProperty("picTitle", picTitle);
        request.addProperty("picGroupid", picGroupid);
        HotPicturesResult ret = null;
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope soapResponse = createEnvelope(buildSoapObject(request), request);
            transport.call("", soapResponse);
            if (soapResponse != null) {
                // 解析返回数据,[String]:里面的String对应的为客户端传递过来节点的名称
                ret = parseSoapListResult(HotPicturesResult.class, soapResponse, new String[]{"hotPictures"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取二维码分享信息
     */
    public QRCodeShareInfoResult getQrCodeShareInfo(String serialNo,String language,String languageCount) throws RequestException {
        String url = super.getServiceUrl("getQRCodeShareInfo");
        if (TextUtils.isEmpty(url)) {//为空时使用默认url
            url = "https://ait.diag.example/Home/HttApi/getQRCodeShareInfo";
        }
        RequestParams requestParams = new RequestParams();
        // user_id comes from preferences as stored at login; the request goes out as a GET without
        // a signature.
        requestParams.put("user_id", PreferenceHelper.getInstance(context).getString("user_id"));
        requestParams.put("serial_number", serialNo);

		// language is sent as language_code and languageCount as language_abbr.
		requestParams.put("language_code", language);
		requestParams.put("language_abbr", languageCount);

        String json = httpManager.get(url,requestParams);
        Logger.log("微信二维码：" + json);
        // An empty or null reply returns null instead of going to the parser.
        if (!StringUtil.isEmpty(json)) {
            return parseJson(json, QRCodeShareInfoResult.class);
        }
        return null;
    }
	/**
	 * 查询商用车主菜单
	 */
	public CommercialCarMenuResult queryCommercialCarMenu(String serialNo,String lanId,Integer carType,String logo,
														  String defaultLanId) throws RequestException {
		String url = super.getServiceUrl("softRcuBrandService");
		if (TextUtils.isEmpty(url)) {
			url = "https://mycar.diag.example/services/softRcuBrandService?wsdl";
		}
		// Shares the softRcuBrandService key and default with getHDResetFunc but calls
		// queryCommercialCarMenu and parses one object with parseSoapResult instead of a list;
		// logo is accepted but never sent.
		SoapRequest request = createSoapRequest("queryCommercialCarMenu");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("defaultLanId", defaultLanId);
		// carType is a boxed Integer, so a null value is added to the request as is.
		request.addProperty("carType", carType);
		// interfaceVersion is fixed at "2" while appVersion is the running app's version name, so
		// the server sees the client version on each call.
		request.addProperty("interfaceVersion", "2");//写死
		request.addProperty("appVersion", ClientConfig.getVersionName(context));//传当前app版本号
		Logger.info("devlog", "当前版本：" + ClientConfig.getVersionName(context));

		CommercialCarMenuResult ret = null;
		try {
			HttpTransportSE transport = createTransport(url);
			SoapSerializationEnvelope soapResponse = createEnvelope(buildSoapObject(request), request);
			transport.call("", soapResponse);
			if (soapResponse != null) {
				// 解析返回数据
				ret = parseSoapResult(CommercialCarMenuResult.class, soapResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.warn("devlog", "获取queryCommercialCarMenu接口:" + ret);
		return ret;
	}
	/**
	 * 查询新能源主菜单
	 */
	public CommercialCarMenuResult queryNewEnergyMenu(String serialNo,String lanId,Integer carType,String logo,
														  String defaultLanId) throws RequestException {
		String url = super.getServiceUrl("softRcuBrandService");
		if (TextUtils.isEmpty(url)) {
			url = "https://mycar.diag.example/services/softRcuBrandService?wsdl";
		}
		// Same request as queryCommercialCarMenu except for the operation name queryNewEnergyMenu;
		// both share the result type and the unused logo parameter.
		SoapRequest request = createSoapRequest("queryNewEnergyMenu");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("defaultLanId", defaultLanId);
		request.addProperty("carType", carType);
		request.addProperty("interfaceVersion", "2");//写死
		request.addProperty("appVersion", ClientConfig.getVersionName(context));//传当前app版本号
		Logger.info("devlog", "当前版本：" + ClientConfig.getVersionName(context));

		CommercialCarMenuResult ret = null;
		try {
			HttpTransportSE transport = createTransport(url);
			SoapSerializationEnvelope soapResponse = createEnvelope(buildSoapObject(request), request);
			transport.call("", soapResponse);
			if (soapResponse != null) {
				// 解析返回数据
				ret = parseSoapResult(CommercialCarMenuResult.class, soapResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.warn("devlog", "获取queryNewEnergyMenu接口:" + ret);
		return ret;
	}
    /**
     * 获取SN功能支持信息
     */
    public SnFunctionControlResult querySnFuncControlInfo(String serialNo) throws RequestException {

        // NetworkUtils.getUrl already takes the default, and the empty check repeats that fallback
        // if it still returns nothing.
        String url = NetworkUtils.getUrl(context, "querySnFuncControlInfo", "http://mycar.diag.example/rest/sysProduct/querySnFuncControlInfo");
        if (TextUtils.isEmpty(url)) {//为空时使用默认url
            url = "http://mycar.diag.example/rest/sysProduct/querySnFuncControlInfo";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("serialNo", serialNo);
        requestParams.put("accountType", UserAccountManager.getInstance().getAccountType());
        String user_token = PreferenceHelper.getInstance(context).getString("token");
        // The signature covers only the parameters present at this point, serialNo and
        // accountType; sign and cc are added afterwards, so they are outside the signed set.
        String sign = SignUtil.sign(user_token, requestParams.getParams());

        requestParams.put("sign", sign);
        requestParams.put("cc", PreferenceHelper.getInstance(context).getString("user_id"));

        // The POST is sent before the token is checked; when the stored token is empty the reply
        // is discarded and null is returned.
        String json = httpManager.post(url,requestParams);
        if (TextUtils.isEmpty(user_token)) {
            return null;
        }
        SnFunctionControlResult ret = null;
        if (!StringUtil.isEmpty(json)) {
            ret = parseJson(json, SnFunctionControlResult.class);
        }
        // The raw reply is logged with the serial number even when it is null or empty.
        Logger.log(serialNo + "【sn支持的菜单】" + json);
        return ret;
    }

    /**
     * Records that the guide for dtcId was viewed and returns the raw JSON reply unparsed, or null
     * when the call fails or the status is not 2xx.
     */
    public String saveGuideHistory(String dtcId) throws RequestException {
        String url = super.getServiceUrl("saveGuideHistory");
        if (StringUtil.isEmpty(url)) {//为空时使用默认url
            url = "http://ai-repair.diag.example/client/dtcGuide/saveGuideHistory.shtml";
        }
        String json = null;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        FormBody requestBody = new FormBody.Builder()
                .add("dtcId", dtcId)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);  //new了一个Call对象
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.isSuccessful() && response.body() != null) {
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("devlog", "saveGuideHistory---json=" + json);
            } else if (response.body() != null) {
                // Closing the unread body releases the connection; json stays null, which the
                // caller receives.
                response.body().close();
            }
        }
        return json;
    }

    /**
     * bbs问题,用户邮箱服务
     */
    public BaseResponse sendSoftwareSupportEmail(String content) throws RequestException {
        String url = super.getServiceUrl("sendSoftwareSupportEmail");
        if (TextUtils.isEmpty(url)) {//为空时使用默认url
            url = "https://usait.diag.example/Home/HttApi/sendSoftwareSupportEmail";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", content);
        requestParams.put("user_id", PreferenceHelper.getInstance(context).getString("user_id"));
        requestParams.put("app_id",AppConstants.APP_ID);
        String user_token = PreferenceHelper.getInstance(context).getString("token");
        // Without a stored token the method throws RequestException before anything is signed or
        // sent.
        if (TextUtils.isEmpty(user_token)) {
            throw new RequestException();
        }
        // Signs content, user_id and app_id with the token; sign itself is added after signing so
        // it is not part of its own input.
        String sign = SignUtil.sign(user_token, requestParams.getParams());
        requestParams.put("sign", sign);
        String json = httpManager.post(url,requestParams);
        BaseResponse ret = null;
        // An empty reply gives null; otherwise the generic BaseResponse carries the server's
        // result.
        if (!StringUtil.isEmpty(json)) {
            ret = parseJson(json, BaseResponse.class);
        }
        return ret;
    }
}
