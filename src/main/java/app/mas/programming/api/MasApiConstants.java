/*
 * Holds shared HTTP settings for the MAS client: the JSON media type, a log file path under
 * external storage, and two OkHttp request builders preset with fixed headers.
 */
package app.mas.programming.api;

import app.util2.PathUtils;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * app常量：存放APP相关的一些常量，例如配置信息等等
 */
public class MasApiConstants {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final String LOG_FILE_PATH = PathUtils.getExternalPath() + "/X431Pro5/DFMasDiagnoseLog.txt";

    /**
     * 公共header
     */
    public static final Request.Builder PRIMARY_HEADERS = new Request.Builder()
            .header("X-App-ID", "YOUR_APP_ID_1")
            .header("apiKey", "YOUR_API_KEY_1")
            .header("X-Sequence-No", "2020010916354525600001")
            .header("X-Timestamp", "20200109163545256");

    /**
     * 添加公共的header
     */
    public static final Request.Builder SECONDARY_HEADERS = new Request.Builder()
            .header("X-App-Id", "YOUR_APP_ID_2")
            .header("apiKey", "YOUR_API_KEY_2")
            .header("X-Sequence-No", "2020010916354525600001")
            .header("X-Timestamp", "2020010916354525620")
            .header("Content-Type", "application/json");

}
