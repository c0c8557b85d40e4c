package vehicle.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.api.BaseApi;
import app.util2.MaintenancePresenter;
import core.net.exception.RequestException;
import l.a0;
import l.c0;
import l.q_2;
import l.t;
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

    public VehicleOperationModel getVehicleOperation(String vin) throws RequestException {
        String absoluteURL = getConfigUrl("get_vehicle_operation");
        if (TextUtils.isEmpty(absoluteURL)) {
            absoluteURL = "https://api.oeservice.eu/systempartner/v1/vehicle-operations";
        }

        VehicleOperationModel responseModel = null;

        Map<String, String> params = new HashMap<>();
        params.put("vin", vin);

        t.a_2 httpBuilder = t.r(absoluteURL).p();

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            httpBuilder.d(entry.getKey(), entry.getValue());
        }
        t httpUrl = httpBuilder.e();

        a0.a_2 builder = new a0.a_2();
        a0 httpRequest = builder.m(httpUrl)
                .e()
                .a("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken())
                .a("Content-Type", "application/json")
                .a("Accept", "application/json")
                .b();

        try {
            c0 response = client.a(httpRequest).execute();

            String body = response.a().string();

            if (!TextUtils.isEmpty(body)) {
                Gson gson = new Gson();
                responseModel = gson.fromJson(body, VehicleOperationModel.class);

                if (response.p()) {
                    responseModel.setCode(0);
                } else {
                    responseModel.setCode(response.d());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseModel;
    }

    public ServiceRecordResponse createServiceRecord(ServiceRecordModel serviceRecordModel) throws RequestException {
        String absoluteURL = getConfigUrl("create_service_record");
        if (TextUtils.isEmpty(absoluteURL)) {
            absoluteURL = "https://api.oeservice.eu/systempartner/v1/create-service-record";
        }

        q_2.a_2 builder = new q_2.a_2();
        builder.a("vin", serviceRecordModel.getVin());

        if (!TextUtils.isEmpty(serviceRecordModel.getDate())) {
            builder.a("date", serviceRecordModel.getDate());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getLicencePlate())) {
            builder.a("licence_plate", serviceRecordModel.getLicencePlate());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getMileage())) {
            builder.a("mileage", serviceRecordModel.getMileage());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getNotes())) {
            builder.a("notes", serviceRecordModel.getNotes());
        }

        if (!TextUtils.isEmpty(serviceRecordModel.getForm())) {
            builder.a("form", serviceRecordModel.getForm());
        }

        q_2 requestBody = builder.c();

        a0.a_2 requestBuilder = new a0.a_2();
        a0 httpRequest = requestBuilder.l(absoluteURL)
                .j(requestBody)
                .a("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken())
                .a("Content-Type", "application/json")
                .a("Accept", "application/json")
                .b();

        ServiceRecordResponse responseModel = null;
        try {
            c0 response = client.a(httpRequest).execute();

            String body = response.a().string();
            if (!TextUtils.isEmpty(body)) {
                responseModel = parseResponse(body, ServiceRecordResponse.class);
                if (response.p()) {
                    responseModel.setCode(0);
                } else {
                    responseModel.setCode(response.d());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseModel;
    }

    public ServiceRecordResponse createServiceRecordHistoryRequest(String vin) throws RequestException {
        String absoluteURL = getConfigUrl("create_service_record_history_request");
        if (TextUtils.isEmpty(absoluteURL)) {
            absoluteURL = "https://api.oeservice.eu/systempartner/v1/create-service-record-history-request";
        }

        q_2.a_2 builder = new q_2.a_2();
        builder.a("vin", vin);

        q_2 body = builder.c();

        a0.a_2 requestBuilder = new a0.a_2();
        a0 httpRequest = requestBuilder.l(absoluteURL)
                .j(body)
                .a("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken())
                .a("Content-Type", "application/json")
                .a("Accept", "application/json")
                .b();

        ServiceRecordResponse responseModel = null;
        try {
            c0 response = client.a(httpRequest).execute();

            String bodyStr = response.a().string();
            if (!TextUtils.isEmpty(bodyStr)) {
                responseModel = parseResponse(bodyStr, ServiceRecordResponse.class);

                if (response.p()) {
                    responseModel.setCode(0);
                } else {
                    responseModel.setCode(response.d());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseModel;
    }
}
