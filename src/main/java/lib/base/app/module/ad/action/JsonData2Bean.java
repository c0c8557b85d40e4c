/*
 * Downloads the ad server's answer as UTF-8 text over HTTP and turns it into a BannerResponse with
 * Gson. getAdvertising chains download and parse and turns network failures into null, while parse
 * turns null input and malformed JSON into null.
 */
package lib.base.app.module.ad.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import lib.base.app.module.ad.model.BannerResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the home screen's advertising banners from the ad server and reads the JSON answer
 * into a BannerResponse.
 */
public class JsonData2Bean {
    public static final String ADVERTISING_URL = "https://ad.example/api/advertising";
    public final Context context;

    public JsonData2Bean(Context context) {
        this.context = context;
    }

    /**
     * The server's banners; null when the server cannot be reached or answers no valid JSON.
     */
    public BannerResponse getAdvertising() {
        try {
            // download throws IOException on connection or HTTP failures, and that is caught
            // below; parse already returns null for bad JSON.
            return parse(download(ADVERTISING_URL));
        } catch (IOException e) {
            return null;
        }
    }

    public static BannerResponse parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // A JSON object without a code field keeps the BannerResponse default of -1, so
            // callers must check the code and not only test for null.
            return new Gson().fromJson(json, BannerResponse.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading get ten seconds each, so an unresponsive server ends in an
        // IOException instead of a hang.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole body is collected before decoding, so a multi-byte UTF-8 character split
            // across two reads is still decoded intact.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
