package app.module.sampleds.action;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import app.shared.main.logic.sample.bean.SampleDsListResponse;
import app.util2.DataStreamCache;
import core.net.exception.RequestException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Exchanges sample data streams with the server: fetches the samples recorded for a software
 * version, and uploads a sample file recorded here. Answers are {"code":0,"msg":...,"data":...}
 * (code 0 is success); the listener gets onFailure(0, msg) once an upload is taken. Runs on the
 * caller's thread.
 */
public class DataStreamUploader extends BaseApi {
    /** url key of the samples of a software version */
    public static final String KEY_SAMPLE_DATA = "sample_ds_data";
    /** url key where a sample file is uploaded */
    public static final String KEY_SAMPLE_UPLOAD = "sample_ds_upload";
    /** url key of the list of samples shared for a software and system */
    public static final String KEY_SAMPLE_LIST = "sample_ds_list";

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public DataStreamUploader(Context context) {
        super(context);
    }

    /** Fetches the samples of versionSerialNo in the language id; onSampleData(0, samples) or onFailure. */
    public void upload(String versionSerialNo, int language, DataStreamCache.SampleDataListener listener) {
        try {
            String url = getServiceUrl(KEY_SAMPLE_DATA) + "?version_serial_no="
                    + URLEncoder.encode(versionSerialNo, "UTF-8") + "&lan_id=" + language;
            JSONObject answer = exchange(new Request.Builder().url(url).get().build());
            if (answer.optInt("code", -1) != 0) {
                listener.onFailure(answer.optInt("code", -1), answer.optString("msg"));
                return;
            }
            ArrayList<BasicSampleDataStreamBean> samples = new ArrayList<BasicSampleDataStreamBean>();
            JSONArray data = answer.optJSONArray("data");
            if (data != null) {
                DataStreamCache.parseSampleData(data, samples, versionSerialNo);
            }
            listener.onSampleData(0, samples);
        } catch (Exception e) {
            listener.onFailure(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Uploads a recorded sample file under this device's serial number. */
    public void uploadFile(DataStreamCache.SampleFileInfo sampleFileInfo, DataStreamCache.SampleDataListener listener) {
        try {
            String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
            String json = toJson(sampleFileInfo.toSampleDSInfo(serialNo));
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            JSONObject answer = exchange(new Request.Builder().url(getServiceUrl(KEY_SAMPLE_UPLOAD)).post(body).build());
            listener.onFailure(answer.optInt("code", -1), answer.optString("msg"));
        } catch (Exception e) {
            listener.onFailure(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Page pageNo (from 1, pageSize items) of the samples shared for softId and systemId. */
    public SampleDsListResponse getSampleDsList(String softId, String systemId, int pageNo, int pageSize) throws RequestException {
        try {
            String url = getServiceUrl(KEY_SAMPLE_LIST) + "?softpackage_id=" + URLEncoder.encode(String.valueOf(softId), "UTF-8")
                    + "&system_name_id=" + URLEncoder.encode(String.valueOf(systemId), "UTF-8")
                    + "&page_no=" + pageNo + "&page_size=" + pageSize;
            return parseJson(exchange(new Request.Builder().url(url).get().build()).toString(), SampleDsListResponse.class);
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestException(String.valueOf(e.getMessage()), e);
        }
    }

    public final JSONObject exchange(Request request) throws Exception {
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                return new JSONObject().put("code", response.code()).put("msg", response.message());
            }
            return new JSONObject(response.body().string());
        } finally {
            response.close();
        }
    }
}
