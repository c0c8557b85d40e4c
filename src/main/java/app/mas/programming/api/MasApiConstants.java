package app.mas.programming.api;

import app.util2.PathUtils;

import l.a0;
import l.v;

/**
 * app常量：存放APP相关的一些常量，例如配置信息等等
 */
public class MasApiConstants {

    public static final v JSON_MEDIA_TYPE = v.d("application/json; charset=utf-8");

    /**
     * The path is resolved once, when the class loads.
     */
    public static final String LOG_FILE_PATH = PathUtils.getExternalPath() + "/X431Pro5/DFMasDiagnoseLog.txt";

    /**
     * 公共header
     */
    public static final a0.a_2 PRIMARY_HEADERS = new a0.a_2()
            .g("X-App-ID", "YOUR_APP_ID_1")
            .g("apiKey", "YOUR_API_KEY_1")
            .g("X-Sequence-No", "2020010916354525600001")
            .g("X-Timestamp", "20200109163545256");

    /**
     * 添加公共的header
     */
    public static final a0.a_2 SECONDARY_HEADERS = new a0.a_2()
            .g("X-App-Id", "YOUR_APP_ID_2")
            .g("apiKey", "YOUR_API_KEY_2")
            .g("X-Sequence-No", "2020010916354525600001")
            .g("X-Timestamp", "2020010916354525620")
            .g("Content-Type", "application/json");

}
