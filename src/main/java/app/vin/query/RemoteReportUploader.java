package app.vin.query;

import android.content.Context;
import android.os.Bundle;

import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.adas.model.DiagnoseReport;
import app.base.common.callback.ResultCallback;
import app.core.vehicle.info.VehicleInfo2;
import app.maintain.station.DataStreamManager;
import app.ui.listener.MessageCallback;

import java.util.ArrayList;

/**
 * Uploads a report made on this device (a merged comparison report) to the cloud report service,
 * the way a finished diagnosis is sent: the report's vehicle with its systems, as system report
 * data ("X2"). The callback gets the address of the remote report, or "" when the upload failed.
 */
public class RemoteReportUploader {
    public static final String SYSTEM_REPORT_TYPE = "X2";

    private final Context context;
    private DiagnoseReport reportInfo;

    public RemoteReportUploader(Context context) {
        this.context = context;
    }

    public void setReportInfo(DiagnoseReport reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void upload(final MessageCallback callback) {
        new CloudReportUploader(context).upload(buildCloudData(), new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                String url = code == 0 && result instanceof Bundle ? ((Bundle) result).getString("report_url", "") : "";
                if (callback != null) {
                    callback.onMessage(url);
                }
            }
        });
    }

    /** The cloud data of the report: its vehicle and its systems; empty without a report. */
    public ArrayList<CloudData> buildCloudData() {
        if (reportInfo == null) {
            return new ArrayList<>();
        }
        VehicleInfo2 vehicle = new VehicleInfo2();
        vehicle.setVin(reportInfo.getStrCarVin());
        vehicle.setSerialNo(reportInfo.getStrSerialNo());
        vehicle.setCar_series(reportInfo.getStrcarType());
        vehicle.setModel(reportInfo.getStrCarMode());
        vehicle.setYear(reportInfo.getStrCarYear());
        vehicle.setMileage(reportInfo.getStrODO());
        vehicle.setReport_type(SYSTEM_REPORT_TYPE);
        return DataStreamManager.getInstance(context).buildSystemCloudData(vehicle, reportInfo.getSystemStateBeanList(), null);
    }
}
