/*
 * Calls a vehicle service-record web API with three blocking requests: which operations a VIN
 * allows, creating a service record, and requesting a record history. Each takes its endpoint from
 * configuration with a built-in fallback, adds a bearer token from the MaintenancePresenter
 * singleton, runs on the inherited httpClient and maps the JSON reply to a model. A reply with a
 * body gets code 0 for a 2xx status and the HTTP status otherwise; an empty body or an IOException
 * yields null. Since execute blocks, callers must stay off the main thread.
 */
package vehicle.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.api.BaseApi;
import app.util2.MaintenancePresenter;
import core.net.exception.RequestException;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import vehicle.service.model.ServiceRecordModel;
import vehicle.service.model.ServiceRecordResponse;
import vehicle.service.model.VehicleOperationModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServiceRecordApi extends BaseApi {

    public ServiceRecordApi(Context appContext) {
        super(appContext);
    }

    /**
     * Callers must check for null before reading the flags; a non-2xx reply with a JSON body still
     * yields a model carrying the status.
     */
    public VehicleOperationModel getVehicleOperation(String vin) throws RequestException {
        String absoluteURL = getConfigUrl("get_vehicle_operation");
        // Empty or missing config falls back to the fixed endpoint; the value must be a full http
        // or https URL, since HttpUrl.parse returns null otherwise.
        if (TextUtils.isEmpty(absoluteURL)) {
            absoluteURL = "https://api.oeservice.eu/systempartner/v1/vehicle-operations";
        }

        VehicleOperationModel responseModel = null;

        Map<String, String> params = new HashMap<>();
        params.put("vin", vin);

        HttpUrl.Builder httpBuilder = HttpUrl.parse(absoluteURL).newBuilder();

        // addQueryParameter percent-encodes each value, so the VIN always arrives as one vin
        // parameter.
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpUrl httpUrl = httpBuilder.build();

        Request.Builder builder = new Request.Builder();
        // The token is read each time a request is built, so a refreshed token applies to the next
        // call.
        Request httpRequest = builder.url(httpUrl)
                .get()
                .addHeader("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();

        try {
            Response response = httpClient.newCall(httpRequest).execute();

            // string() reads the whole body and closes it; it can be called only once per
            // response.
            String body = response.body().string();

            if (!TextUtils.isEmpty(body)) {
                Gson gson = new Gson();
                responseModel = gson.fromJson(body, VehicleOperationModel.class);

                // Code 0 marks success for callers; e.g. a 404 with an error JSON body leaves code
                // 404 on an otherwise parsed model.
                if (response.isSuccessful()) {
                    responseModel.setCode(0);
                } else {
                    responseModel.setCode(response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseModel;
    }

    /**
     * vin is always sent and must be non-null; date, licence plate, mileage, notes and form are
     * added only when non-empty, so an empty notes string is omitted rather than sent blank.
     */
    public ServiceRecordResponse createServiceRecord(ServiceRecordModel serviceRecordModel) throws RequestException {
        String absoluteURL = getConfigUrl("create_service_record");
        if (TextUtils.isEmpty(absoluteURL)) {
            absoluteURL = "https://api.oeservice.eu/systempartner/v1/create-service-record";
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("vin", serviceRecordModel.getVin());

        if (!TextUtils.isEmpty(serviceRecordModel.getDate())) {
            builder.add("date", serviceRecordModel.getDate());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getLicencePlate())) {
            builder.add("licence_plate", serviceRecordModel.getLicencePlate());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getMileage())) {
            builder.add("mileage", serviceRecordModel.getMileage());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getNotes())) {
            builder.add("notes", serviceRecordModel.getNotes());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getForm())) {
            builder.add("form", serviceRecordModel.getForm());
        }

        FormBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        // OkHttp takes the Content-Type from the form body, so the server receives a form-encoded
        // request despite the JSON header.
        Request httpRequest = requestBuilder.url(absoluteURL)
                .post(requestBody)
                .addHeader("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();

        ServiceRecordResponse responseModel = null;
        try {
            Response response = httpClient.newCall(httpRequest).execute();

            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                // Parsing goes through the inherited parseResponse, with the same code rule as
                // getVehicleOperation.
                responseModel = parseResponse(body, ServiceRecordResponse.class);
                if (response.isSuccessful()) {
                    responseModel.setCode(0);
                } else {
                    responseModel.setCode(response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseModel;
    }

    /**
     * Sends only the VIN as a form field and returns the same null-or-coded result as
     * createServiceRecord.
     */
    public ServiceRecordResponse createServiceRecordHistoryRequest(String vin) throws RequestException {
        String absoluteURL = getConfigUrl("create_service_record_history_request");
        if (TextUtils.isEmpty(absoluteURL)) {
            absoluteURL = "https://api.oeservice.eu/systempartner/v1/create-service-record-history-request";
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("vin", vin);

        FormBody body = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        Request httpRequest = requestBuilder.url(absoluteURL)
                .post(body)
                .addHeader("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();

        ServiceRecordResponse responseModel = null;
        try {
            Response response = httpClient.newCall(httpRequest).execute();

            String bodyStr = response.body().string();
            if (!TextUtils.isEmpty(bodyStr)) {
                responseModel = parseResponse(bodyStr, ServiceRecordResponse.class);

                if (response.isSuccessful()) {
                    responseModel.setCode(0);
                } else {
                    responseModel.setCode(response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseModel;
    }
}
