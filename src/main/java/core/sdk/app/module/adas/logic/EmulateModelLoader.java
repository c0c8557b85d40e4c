package core.sdk.app.module.adas.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.adas.model.CarListResponse;
import app.settings.ConfigStore;
import core.net.exception.RequestException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the vehicle models and years that diagnosis emulations (recorded diagnoses to replay) exist
 * for one diagnosis software, from the emulation service configured under {@link #URL_KEY}.
 */
public class EmulateModelLoader {
    public static final String URL_KEY = "getEmulateCarList";

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public EmulateModelLoader(Context context) {
        this.context = context;
    }

    /** The models of the software; null when the service is not configured or gives no answer. */
    public CarListResponse loadModelYears(int dataType, String softPackageId, String language, String version)
            throws RequestException {
        String service = ConfigStore.getInstance(context).getValue(URL_KEY);
        HttpUrl base = TextUtils.isEmpty(service) ? null : HttpUrl.parse(service);
        if (base == null) {
            return null;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("dataType", String.valueOf(dataType))
                .addQueryParameter("softPackageId", softPackageId == null ? "" : softPackageId)
                .addQueryParameter("language", language == null ? "" : language)
                .addQueryParameter("version", version == null ? "" : version)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), CarListResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
