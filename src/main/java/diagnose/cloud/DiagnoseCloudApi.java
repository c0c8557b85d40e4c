/*
 * Sends diagnostic data to remote endpoints and returns the parsed reply, or null when an upload
 * fails. Each instance chooses production or test hosts once, when it is built, depending on
 * whether a customDebug.ini marker exists under the root path. The two JSON posters run
 * synchronously on one shared OkHttpClient and make up to three attempts. The form posters go
 * through the inherited httpManager. Every reply is converted by the inherited parseResponse into
 * the class the caller asks for, and each endpoint method casts that result to its own response
 * type.
 */
package diagnose.cloud;

import android.content.Context;
import android.text.TextUtils;


import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.util2.SignUtil;
import app.api.BaseApi;
import app.util2.DiagLog;
import app.util2.PathUtil;
import app.util.FileUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseCloudApi extends BaseApi {

	public static final String TAG = "HZS_" + DiagnoseCloudApi.class.getSimpleName();
	/**
	 * Shared by every instance, so all JSON posts reuse one client and its connection pool.
	 */
	private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();
	// 存在 customDebug.ini 时改用测试服务器
	public boolean useProdServer = true;

	public DiagnoseCloudApi(Context context) {
		super(context);
		// Checked only here, so creating or deleting the marker file later has no effect on an
		// instance that already exists.
		useProdServer = !new File(PathUtil.getRootPath() + "/customDebug.ini").exists();
	}

	/**
	 * 同步返回
	 */
	public final Object postJson(String url, String params, Class objClass) {
		Object obj = null;
		OkHttpClient client = HTTP_CLIENT;
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
		RequestBody body = RequestBody.create(JSON, params);
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();

		// Retries the same request whenever the status is not 2xx or an attempt throws. Example: a
		// 500 reply, then an IOException, then a 200 reply gives the parsed third body; three
		// failures in a row give null.
		int MAX_RETRY_COUNT = 3;
		for (int i = 0; i < MAX_RETRY_COUNT; i++) {
			Call call = client.newCall(request);
			try {
				Response response = call.execute();
				String r = response.body().string();
				DiagLog.debug(TAG, "getPostResponse..response.." + response.isSuccessful() + "--body=" + r);
				if (response.isSuccessful()) {
					obj = parseResponse(r, objClass);
					return obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
				DiagLog.info(TAG, e.getMessage());
				obj = null;
			}
		}
		return obj;
	}

	/**
	 * Works like postJson, but the given headers are copied onto every attempt, which is how the
	 * sign header reaches the server.
	 */
	public final Object postJsonWithSign(String url, String params, Class objClass, Headers header) {
		Object obj = null;
		OkHttpClient client = HTTP_CLIENT;
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
		RequestBody body = RequestBody.create(JSON, params);
		Request request = new Request.Builder()
				.headers(header)
				.url(url)
				.post(body)
				.build();

		int MAX_RETRY_COUNT = 3;
		for (int i = 0; i < MAX_RETRY_COUNT; i++) {
			Call call = client.newCall(request);
			try {
				Response response = call.execute();
				String r = response.body().string();
				DiagLog.debug(TAG, "getPostResponse..response.." + response.isSuccessful() + "--body=" + r);
				if (response.isSuccessful()) {
					obj = parseResponse(r, objClass);
					return obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
				DiagLog.debug(TAG, e.getMessage());
				obj = null;
			}
		}
		return obj;
	}

	/**
	 * params is a flat array in which even indexes are keys and the following odd indexes are
	 * their values. An odd trailing element is skipped because length / 2 truncates, so five
	 * elements give two pairs. Returns null on RequestException.
	 */
	public final Object uploadFormData(String url, String[] params, Class objClass) {
		Object obj = null;
		try {
			DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
			RequestParams p = new RequestParams();
			for (int i = 0; i < params.length / 2; i++) {
				p.put(params[i * 2], params[i * 2 + 1]);
				DiagLog.info(TAG, "uploadFykcDataStream..key=" + params[i * 2] + "---value=" + params[i * 2 + 1]);
			}
			String response = httpManager.post(url, p);
			DiagLog.debug(TAG, "getPostResponse..response=" + response);
			obj = parseResponse(response, objClass);
		} catch (RequestException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Returns null for empty content or an empty signature. When vin or time is missing, or the
	 * content is not valid JSON, the exception is swallowed and signing goes ahead with empty
	 * strings.
	 */
	public UdsResponse uploadUdsData(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		String vin = "";
		String timestamp = "";
		try {
			JSONObject jsonObject = new JSONObject(content);
			vin = jsonObject.getString("vin");
			timestamp = jsonObject.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String key = "YOUR_SIGN_KEY";
		String sign = SignUtil.sign(vin + timestamp + key);
		if (TextUtils.isEmpty(sign)) {
			return null;
		}
		Headers headers =  new Headers.Builder()
				.add("sign", sign)
				.build();
		String url = useProdServer ? "https://uds.service-a.example:9878/cbsapi/udsDiagnosis"
				: "http://203.0.113.56:9306/cbsapi/udsDiagnosis";
		UdsResponse response = (UdsResponse) postJsonWithSign(url, content, UdsResponse.class, headers);
		// The timestamp is stored only when the reply has code 0, so a failed upload leaves the
		// stored value unchanged.
		if (response != null && response.getCode() == 0) {
			FileUtil.writeString(timestamp, PathUtil.getDataPath() + "/launch_data.properties");
		}
		return response;
	}

	public VehicleDataResponse transferVehicleData(String content) {
		String url = useProdServer ? "https://api.service-b.example/Home/Open/transferVehicleData"
				: "http://test.service-b.example:8000/Home/Open/transferVehicleData";
		return (VehicleDataResponse) postJson(url, content, VehicleDataResponse.class);
	}

	public DiagnoseResponse uploadDiagnoseBaseData(String[] params) {
		String url = useProdServer ? "https://api.service-b.example/Home/MaintainStation/uploadDiagnoseBaseData"
				: "http://test.service-b.example/Home/MaintainStation/uploadDiagnoseBaseData";
		return (DiagnoseResponse) uploadFormData(url, params, DiagnoseResponse.class);
	}

	/**
	 * Unlike uploadDiagnoseBaseData, this builds the pairs itself, skips per-pair logging, and
	 * returns the parsed reply directly or null on RequestException.
	 */
	public DiagnoseResponse uploadRealTimeData(String[] params) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < params.length / 2; i++) {
			p.put(params[i * 2], params[i * 2 + 1]);
		}
		try {
			String url = useProdServer ? "https://api.service-b.example/Home/MaintainStation/uploadDiagnoseRealTimeData"
					: "http://test.service-b.example/Home/MaintainStation/uploadDiagnoseRealTimeData";
			String response = httpManager.post(url, p);
			return parseResponse(response, DiagnoseResponse.class);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return null;
	}

}
