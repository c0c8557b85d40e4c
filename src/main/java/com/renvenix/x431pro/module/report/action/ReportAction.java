package com.renvenix.x431pro.module.report.action;

import android.content.Context;
import android.text.TextUtils;

import app.settings.ConfigStore;
import core.net.exception.RequestException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the JSON of a diagnosis report to the report service configured under {@link #URL_KEY}.
 * The service answers 201 when it has stored the report.
 */
public class ReportAction {
    public static final String URL_KEY = "report_status_url";

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public ReportAction(Context context) {
        this.context = context;
    }

    /** The HTTP status of the service's answer, as text ("201" once stored). */
    public String queryReportStatus(String reportJson) throws RequestException, IOException {
        String service = ConfigStore.getInstance(context).getValue(URL_KEY);
        if (TextUtils.isEmpty(service)) {
            throw new IOException("no report service configured");
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reportJson);
        try (Response response = client.newCall(new Request.Builder().url(service).post(body).build()).execute()) {
            return String.valueOf(response.code());
        }
    }
}
