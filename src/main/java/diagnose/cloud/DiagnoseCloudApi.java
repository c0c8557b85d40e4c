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

import l.a0;
import l.b0;
import l.c0;
import l.e_2;
import l.s;
import l.v;
import l.x;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseCloudApi extends BaseApi {

	public static final String TAG = "HZS_" + DiagnoseCloudApi.class.getSimpleName();
	private static final x HTTP_CLIENT = new x();
	// 存在 customDebug.ini 时改用测试服务器
	public boolean useProdServer = true;

	public DiagnoseCloudApi(Context context) {
		super(context);
		useProdServer = !new File(PathUtil.getRootPath() + "/customDebug.ini").exists();
	}

	/**
	 * 同步返回
	 */
	public final Object postJson(String url, String params, Class objClass) {
		Object obj = null;
		x client = HTTP_CLIENT;
		v JSON = v.d("application/json; charset=utf-8");
		DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
		b0 body = b0.create(JSON, params);
		a0 request = new a0.a_2()
				.l(url)
				.j(body)
				.b();

		int MAX_RETRY_COUNT = 3;
		for (int i = 0; i < MAX_RETRY_COUNT; i++) {
			e_2 call = client.a(request);
			try {
				c0 response = call.execute();
				String r = response.a().string();
				DiagLog.debug(TAG, "getPostResponse..response.." + response.p() + "--body=" + r);
				if (response.p()) {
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

	public final Object postJsonWithSign(String url, String params, Class objClass, s header) {
		Object obj = null;
		x client = HTTP_CLIENT;
		v JSON = v.d("application/json; charset=utf-8");
		DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
		b0 body = b0.create(JSON, params);
		a0 request = new a0.a_2()
				.h(header)
				.l(url)
				.j(body)
				.b();

		int MAX_RETRY_COUNT = 3;
		for (int i = 0; i < MAX_RETRY_COUNT; i++) {
			e_2 call = client.a(request);
			try {
				c0 response = call.execute();
				String r = response.a().string();
				DiagLog.debug(TAG, "getPostResponse..response.." + response.p() + "--body=" + r);
				if (response.p()) {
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

	public final Object uploadFormData(String url, String[] params, Class objClass) {
		Object obj = null;
		try {
			DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
			RequestParams p = new RequestParams();
			for (int i = 0; i < params.length / 2; i++) {
				p.put(params[i * 2], params[i * 2 + 1]);
				DiagLog.info(TAG, "uploadFykcDataStream..key=" + params[i * 2] + "---value=" + params[i * 2 + 1]);
			}
			String response = client.post(url, p);
			DiagLog.debug(TAG, "getPostResponse..response=" + response);
			obj = parseResponse(response, objClass);
		} catch (RequestException e) {
			e.printStackTrace();
		}

		return obj;
	}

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
		s headers =  new s.a_2()
				.a("sign", sign)
				.d();
		String url = useProdServer ? "https://uds.service-a.example:9878/cbsapi/udsDiagnosis"
				: "http://203.0.113.56:9306/cbsapi/udsDiagnosis";
		UdsResponse response = (UdsResponse) postJsonWithSign(url, content, UdsResponse.class, headers);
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

	public DiagnoseResponse uploadRealTimeData(String[] params) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < params.length / 2; i++) {
			p.put(params[i * 2], params[i * 2 + 1]);
		}
		try {
			String url = useProdServer ? "https://api.service-b.example/Home/MaintainStation/uploadDiagnoseRealTimeData"
					: "http://test.service-b.example/Home/MaintainStation/uploadDiagnoseRealTimeData";
			String response = client.post(url, p);
			return (DiagnoseResponse) parseResponse(response, DiagnoseResponse.class);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return null;
	}

}
