/*
 * Sends diagnostic reports to remote services: it can upload a report file to a file service and
 * then email a link to it, upload a file to a serial-number-keyed partner endpoint, or
 * synchronously request a print-notice mail. Each method reads its endpoint from a configuration
 * key and falls back to a fixed address when that value is empty. When testMode is set, every
 * method except the partner upload swaps in a test address. The asynchronous methods enqueue
 * OkHttp calls and post results to a QueryCallback through a Handler created on the calling
 * thread, so they must be called from a thread with a Looper.
 */
package e.h.x.f.report.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.locale.LanguageHelper;
import app.api.BaseApi;
import app.api.BaseResponse;
import app.api.QueryCallback;
import app.util2.SignUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享打印action
 */

public class ShareReportAction extends BaseApi {
    /**
     * Tag for most logging in sendShareEmail and uploadReportFile; the partner upload and the
     * non-2xx upload branch log under "msp" instead.
     */
    public String logTag = "ShareReportAction";
	/**
	 * 测试模式
	 */
	public boolean testMode = false;
	/**
	 * Used to read the stored user id, token and login name from PreferenceHelper.
	 */
	public Context mContext;
	public ShareReportAction(Context context) {
        super(context);
        mContext = context;
    }
	
	
	/**
	 * Runs synchronously on the calling thread and returns the parsed BaseResponse, or null when
	 * the server answers with empty text; throws RequestException when no user id or token is
	 * stored.
	 */
	public BaseResponse requestPrintReportMail(String email ,String reportUrl) throws RequestException{
		
		String requestUrl = "";
		// A failed config lookup is only printed, leaving requestUrl empty so the fallback below
		// applies.
		try {

			requestUrl = getConfigValue("share_print_report_url");
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(requestUrl)) {
			requestUrl = "https://report-api.example/Home/HttApi/cloudPrintNoticeMail";
		}
		// testMode overrides both the configured and the fallback address.
		if (testMode) {
			requestUrl = "http://report-test.example/Home/HttApi/cloudPrintNoticeMail";
		}
		
		String userId = PreferenceHelper.getInstance(mContext).getString("user_id");//用户Id
		String token = PreferenceHelper.getInstance(mContext).getString("token");// token
		// Checked before any params are built, so no request goes out without the token needed for
		// signing.
		if (TextUtils.isEmpty(userId)|| TextUtils.isEmpty(token)) {
			throw new RequestException();
		}
		params = new RequestParams();
		params.put("emails", email);
		params.put("user_id", userId);
		params.put("app_id", AppConstants.APP_ID);
		// The signature covers only emails, user_id and app_id as they stand at this point; any
		// param added after this line would not be part of the signed string.
		String sign = SignUtil.sign(token, params.toSignString());
		params.put("sign", sign);
		String response = httpManager.post(requestUrl, params);
		Class<?> clazz = BaseResponse.class;
		BaseResponse baseResponse = null;
		if (!TextUtils.isEmpty(response)) {
			baseResponse = (BaseResponse) parseResponse(response, clazz);
		}
		return baseResponse;
	}
	
	
	/**
	 * 云端共享  上传报告文件
	 * @param serialNumber  设备的序列号
	 * @param filePath 报告文件本地路径
	 * @param callback
	 */
	public void uploadReportToPartner(String serialNumber,	String filePath, final QueryCallback callback) {
		// Unlike the other methods, testMode has no effect on this endpoint.
		String requestUrl = "";
		try {
			requestUrl = getConfigValue("share_report_to_matco");
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(requestUrl)) {
			requestUrl = "https://partner.example/ws/diagnostic/scan/document/";
		}
		// The serial number is appended straight onto the path, e.g. a base ending in "/document/"
		// plus "ABC123" gives ".../document/ABC123"; an empty serial leaves the base path
		// unchanged.
		if (!TextUtils.isEmpty(serialNumber)) {
			requestUrl += serialNumber;
		}
		Request httpRequest;
		File file = new File(filePath);
		final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
		Logger.d("msp", "filePath: " + filePath + " serialNo:" + serialNumber);
		// The part's file name is URL-encoded, so "my report.pdf" becomes "my+report.pdf";
		// "report_file" remains only if encoding throws.
		String fileName = "report_file";
		try {
			String encodeFileName = URLEncoder.encode(file.getName(), "UTF-8");
			fileName = encodeFileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		MultipartBody mRequestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("file", fileName,
						RequestBody.create(FILE_TYPE, file)).build();
		httpRequest = new Request.Builder().url(requestUrl).post(mRequestBody).build();
		// A new client is built per call with a 50-second connect timeout; read and write timeouts
		// stay at the library defaults.
		Call mCall = new OkHttpClient().newBuilder().connectTimeout(50, TimeUnit.SECONDS).build().newCall(httpRequest);
		// Bound to the caller's Looper so that callback methods run there rather than on OkHttp's
		// worker thread.
		final Handler mainHandler = new Handler();
		mCall.enqueue(new Callback() {
			@Override
			public void onFailure(Call httpCall, IOException e) {
				e.printStackTrace();
				Logger.d("msp", "onFailure ----->" + e.getMessage());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(-1);
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				
				// Success needs both an HTTP 2xx and a JSON "status" of 0; a missing or unparsable
				// status leaves code at -1 and is reported as failure.
				if (response.isSuccessful()) {
					final String body;
					try {
						body = response.body().string();
					} catch (IOException e) {
						// A body read error is routed through onFailure, so the callback still
						// receives -1.
						onFailure(call, e);
						return;
					}
					Logger.d("msp", "response ----->" + body);
					int code = -1;
					try {
						code = new JSONObject(body).getInt("status");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With a null callback, the parsed result of a 2xx response is dropped.
					if (callback == null) {
						return;
					}
					if (code == 0) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								Bundle data = new Bundle();
								// The success Bundle carries no data.
								callback.onSuccess(data);
							}
						});
					
					} else {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(-1);
							}
						});
					}
				} else {
					// The unread body is closed here to release the connection.
					Logger.d("msp", "response ----->" + response);
					response.close();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(-1);
						}
					});
				}
			}
		});
	}
	
	
	
	
	/**
	 *  邮件分享
	 * @param email
	 * @param filePath
	 * @param reportName
	 * @param messageTxt
	 * @param serialNumber
	 * @param callback
	 */

	public void shareReportByEmail(final String email, String filePath, final String reportName, final String messageTxt, final String serialNumber,final QueryCallback callback) {
		// The email request starts only from the upload's onSuccess, which already runs on the
		// caller's Handler thread.
		uploadReportFile(filePath, new QueryCallback() {
			
			@Override
			public void onSuccess(Bundle data) {
				// uploadReportFile reports success with an empty reportUrl when the server code is
				// nonzero or the JSON is bad, so that case becomes failure -1 here.
				if (data == null || TextUtils.isEmpty(data.getString("reportUrl"))) {
					callback.onFailure(-1);
				} else {
					String reportUrl = data.getString("reportUrl");
					sendShareEmail(email, reportUrl, reportName, messageTxt, serialNumber,callback);
				}
			}
			
			
			@Override
			public void onFailure(int errorCode) {
				// Upload errors pass through unchanged; uploadReportFile only ever reports -1.
				callback.onFailure(errorCode);
			}
		});
	}

	/**
	 * 邮件分享
	 * @param email
	 * @param reportUrl
	 * @param reportName
	 * @param messageTxt
	 * @param serialNumber
	 * @param callback
	 */
	public void sendShareEmail(String email, String reportUrl,
			String reportName, String messageTxt, String serialNumber,final QueryCallback callback) {
		String requestUrl = "";
		try {
			requestUrl = getConfigValue("shareByEmail");
		} catch (RequestException e) {
			e.printStackTrace();
		}
		// The config value, the fallback and the test address all end in "?", and the form fields
		// go in the POST body rather than the query.
		if (TextUtils.isEmpty(requestUrl)) {
			requestUrl = "http://mail-api.example/Home/Index/shareByEmail?";
		}
		if (testMode) {
			requestUrl = "http://report-test.example/Home/Index/shareByEmail?";
		}
		Logger.d(logTag, "ResuestUrl ----->" + requestUrl + " reportUrl" + reportUrl);
		// Project type "2" is the default; "7" is sent when the application runs as the alternate
		// project type.
		String projectType = "2";
		if (GDApplication.isAlternateProjectType()) {
			projectType = "7";
		}
		final Handler mainHandler = new Handler();
		OkHttpClient client = new OkHttpClient();
		// Only ".zip" changes the type: "report.zip" gives "4", while "report.pdf" or any other
		// ending gives "1".
		String type = "1";
		if (reportUrl.endsWith(".pdf")) {
			type = "1";
		} else if (reportUrl.endsWith(".zip")) {
			type = "4";
		}
		FormBody formBody = new FormBody.Builder()
		.add("emails", email)
		.add("file_url", reportUrl)
		.add("type", type)
		.add("theme", reportName)
		.add("content",messageTxt)
		.add("operator", PreferenceHelper.getInstance(mContext).getString("login_username", "user"))
		.add("sn", serialNumber)
		.add("language", LanguageHelper.getLanguage()).add("project_type", projectType).build();
		// Logs every form field, including the recipient addresses and the message text.
		for (int i = 0; i < formBody.size(); i++) {
			Logger.d(logTag, formBody.name(i) + ":" + formBody.value(i));
		}
		Request requestPost = new Request.Builder().url(
				requestUrl).post(formBody).build();
		// Longer write timeout (100 s) than connect and read (50 s each).
		Call mCall = client.newBuilder().connectTimeout(50, TimeUnit.SECONDS).writeTimeout(100, TimeUnit.SECONDS).readTimeout(50, TimeUnit.SECONDS).build().newCall(requestPost);
		mCall.enqueue(new Callback() {
			
			@Override
			public void onFailure(Call httpCall, IOException e) {
				e.printStackTrace();
				Logger.d(logTag, "onFailure ----->" + e.getMessage());
				mainHandler.post(new Runnable() {
					public void run() {
						callback.onFailure(-1);
					}
				});
			}
			
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					final String body;
					try {
						body = response.body().string();
					} catch (IOException e) {
						onFailure(call, e);
						return;
					}
					Logger.d(logTag, "response ----->" + body);
					int code = -1;
					try {
						code = new JSONObject(body).getInt("code");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Any 2xx response is reported through onSuccess, even when the server code
					// signals an error; the Bundle's "code" holds the server value, or -1 if it is
					// missing or unparsable, so callers must check it.
					final Bundle data = new Bundle();
					data.putInt("code", code);
					mainHandler.post(new Runnable() {
						public void run() {
							callback.onSuccess(data);
						}
					});
				} else {
					Logger.d(logTag, "response ----->" + response);
					response.close();
					mainHandler.post(new Runnable() {
						public void run() {
							callback.onFailure(-1);
						}
					});
				}
			}
		});
	}

	/**
	 * 上传报告文件服务器且得到此文件存储的URL
	 * @param filePath  文件本地路径
	 * @param callback
	 */
	public void uploadReportFile(String filePath,final QueryCallback callback) {
		String requestUrl = "";
		try {
			requestUrl = getConfigValue("sharefile_service.upload_file");
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(requestUrl)) {
			requestUrl = "https://file-api.example?action=sharefile_service.upload_file";
		}
		// The test address is a different host and port from the configured or fallback upload
		// service.
		if (testMode) {
			requestUrl = "http://file-test.example:8008/file/?action=sharefile_service.upload_file";
		}
		Logger.d(logTag, "ResuestUrl ----->" + requestUrl);
		Request requestPost;
		File file = new File(filePath);
		final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
		String fileName = "report_file";
		try {
			String encodeFileName = URLEncoder.encode(file.getName(), "UTF-8");
			fileName = encodeFileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sends the file as octet-stream plus a "type" form field fixed at "0".
		MultipartBody mRequestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM).addFormDataPart("file", fileName, RequestBody.create(FILE_TYPE, file)).addFormDataPart("type", "0").build();
		// Logs the headers of each part, such as its Content-Disposition with the encoded file
		// name.
		List<MultipartBody.Part> parts = mRequestBody.parts();
		for (int i = 0; i < parts.size(); i++) {
			Logger.d(logTag, parts.get(i).headers().toString());
		}
		requestPost = new Request.Builder().url(requestUrl).post(mRequestBody).build();
		Call mCall = new OkHttpClient().newBuilder().connectTimeout(50, TimeUnit.SECONDS).writeTimeout(100, TimeUnit.SECONDS).readTimeout(50, TimeUnit.SECONDS).build().newCall(requestPost);
		final Handler mainHandler = new Handler();
		mCall.enqueue(new Callback() {
			@Override
			public void onFailure(Call httpCall, IOException e) {
				e.printStackTrace();
				Logger.d(logTag, "onFailure ----->" + e.getMessage());
				mainHandler.post(new Runnable() {
					public void run() {
						callback.onFailure(-1);
					}
				});
			}
			
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					final String body;
					try {
						body = response.body().string();
					} catch (IOException e) {
						onFailure(call, e);
						return;
					}
					Logger.d(logTag, "response ----->" + body);
					JSONObject akeyJson;
					// Stays empty unless the server returns code 0 with data.url; JSON errors are
					// caught, so a bad reply still reaches onSuccess with an empty reportUrl.
					String reportUrl = "";
					try {
						akeyJson = new JSONObject(body);
						int code = akeyJson.getInt("code");
						if (code == 0) {
							akeyJson = akeyJson.getJSONObject("data");
							reportUrl = akeyJson.getString("url");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (callback == null) {
						return;
					}
					final Bundle data = new Bundle();
					// shareReportByEmail reads the "reportUrl" key and treats an empty value as
					// failure.
					data.putString("reportUrl", reportUrl);
					mainHandler.post(new Runnable() {
						public void run() {
							callback.onSuccess(data);
						}
					});
				} else {
					// This branch logs under "msp" rather than logTag, then closes the unread
					// body.
					Logger.d("msp", "response ----->" + response);
					response.close();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(-1);
						}
					});
				}
			}
		});
	}
	
}
