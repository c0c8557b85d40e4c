/*
 * Each request pairs a Call that runs on one background thread with an Answer posted back to the
 * main looper; post joins the two. Because the executor has a single thread, requests run one at a
 * time, in the order they were made. A Call that throws yields null, so each listener method can
 * receive null. All uploads share this path and report to the same listener method.
 */
package app.ui.ecu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.gwm.model.AbmRebackDataResponse;
import app.gwm.model.AntitheftResult;
import app.gwm.model.BaseModel;
import app.gwm.model.JsonUtil;
import app.gwm.model.ModelDataListResponse;
import app.gwm.model.PartsDiagnosticResponse;
import app.gwm.model.TerminalVersionResponse;
import app.ui.ecu.listener.EcuResultListener;
import gwm.diag.remote.RemoteDiagnosisApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the ECU service for the data a diagnosis needs (ABM configuration, ECU software list, fault
 * codes, anti-theft data, head unit version) and uploads the results, off the main thread. The
 * answers reach the listener on the main thread. serial and code are the service account, data
 * is the diagnosis' request JSON.
 */
public class FeedbackRequester {
    public final Context context;
    public final EcuResultListener listener;
    public final RemoteDiagnosisApi api;
    /**
     * A single worker thread, so calls queue up and run one after another in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so answers run where views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FeedbackRequester(Context context, EcuResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.api = new RemoteDiagnosisApi(context);
    }

    /**
     * The work done on the worker thread; it may block.
     */
    public interface Call<T> {
        T run();
    }

    /**
     * Runs on the main thread with the call's result, or with null if the call threw.
     */
    public interface Answer<T> {
        void deliver(T result);
    }

    public final <T> void post(final Call<T> call, final Answer<T> answer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // Any exception is printed and swallowed, leaving result null. The answer is
                    // still delivered, so the listener always hears back.
                    result = call.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can capture it.
                final T delivered = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.deliver(delivered);
                    }
                });
            }
        });
    }

    /**
     * Each request method returns at once; its result arrives later through the matching listener
     * method.
     */
    public void requestAbm(final String serial, final String code, final String data) {
        post(new Call<AbmRebackDataResponse>() {
            public AbmRebackDataResponse run() { return api.getAbmConfigInfo(serial, code, data); }
        }, new Answer<AbmRebackDataResponse>() {
            public void deliver(AbmRebackDataResponse r) { listener.onAbmResult(r); }
        });
    }

    public void requestEcuVersion(final String serial, final String code, final String data) {
        post(new Call<PartsDiagnosticResponse>() {
            public PartsDiagnosticResponse run() { return api.getEcuVersionInfo(serial, code, data); }
        }, new Answer<PartsDiagnosticResponse>() {
            public void deliver(PartsDiagnosticResponse r) { listener.onEcuListResult(r); }
        });
    }

    public void requestDtc(final String serial, final String code, final String data) {
        post(new Call<ModelDataListResponse>() {
            public ModelDataListResponse run() { return api.getFaultCodes(serial, code, data); }
        }, new Answer<ModelDataListResponse>() {
            public void deliver(ModelDataListResponse r) { listener.onDtcResult(r); }
        });
    }

    public void requestAntitheft(final String serial, final String code, final String data) {
        post(new Call<AntitheftResult>() {
            public AntitheftResult run() { return api.getAntitheft(serial, code, data); }
        }, new Answer<AntitheftResult>() {
            public void deliver(AntitheftResult r) { listener.onAntitheftResult(r); }
        });
    }

    /** The head unit's terminal version, from the vehicle's diagnostic version record. */
    public void requestHutVersion(final String serial, final String code, final String data) {
        post(new Call<TerminalVersionResponse>() {
            public TerminalVersionResponse run() {
                // The VIN is read from the vin field of the request JSON, and the account goes in
                // as sn and checkCode.
                String params = RemoteDiagnosisApi.buildJsonString("sn", serial, "vin",
                        JsonUtil.getString(data, "vin"), "checkCode", code);
                // useDefaultServer chooses between the two endpoints.
                String url = RemoteDiagnosisApi.useDefaultServer
                        ? "http://www.ecu-service.example:6184/vehicleVersion/diagnostic/info"
                        : "http://www.ecu-service.example:6185/vehicleVersion/diagnostic/info";
                // postJson's result is cast to the class that was passed in.
                return (TerminalVersionResponse) api.postJson(url, params, TerminalVersionResponse.class);
            }
        }, new Answer<TerminalVersionResponse>() {
            public void deliver(TerminalVersionResponse r) { listener.onHutVersionResult(r); }
        });
    }

    public void uploadAbmResult(final String serial, final String code, final String result) {
        upload(new Call<BaseModel>() {
            public BaseModel run() { return api.uploadAbmConfigInfo(serial, code, result); }
        });
    }

    /**
     * The api call takes result before softNo, the reverse of this method's parameter order.
     */
    public void uploadEcuResult(final String serial, final String code, final String softNo, final String result) {
        upload(new Call<BaseModel>() {
            public BaseModel run() { return api.uploadEcuFlashRecord(serial, code, result, softNo); }
        });
    }

    public void uploadAntitheftResult(final String serial, final String code, final String result) {
        upload(new Call<BaseModel>() {
            public BaseModel run() { return api.uploadAntiTheftResult(serial, code, result); }
        });
    }

    public void uploadHutResult(final String serial, final String code, final String result) {
        upload(new Call<BaseModel>() {
            public BaseModel run() { return api.uploadVehicleVersion(serial, code, result); }
        });
    }

    /**
     * Every upload reports to onEmptyResult, so the listener cannot tell from the call alone which
     * upload finished.
     */
    public final void upload(Call<BaseModel> call) {
        post(call, new Answer<BaseModel>() {
            public void deliver(BaseModel r) { listener.onEmptyResult(r); }
        });
    }
}
