/*
 * Builds the pages of an OBFCM report and uploads the report to the server. Each static method
 * returns a PageBuilder holding a title, lines of label-plus-value text from a DiagnoseReport, or
 * both. uploadObfcmReport runs the upload request on an IO thread. On the main thread it then
 * reports the outcome, marks the report as uploaded, persists it and notifies the caller.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.util.ToastUtils;
import app.diag.session.DiagReportUtils;
import app.caricon.PageBuilder;
import app.api.QueryCallback;
import app.adas.model.DiagnoseReport;
import app.core.diag.module.obfcm.request.ObfcmUploadRequest;
import app.maintain.station.UploadResponse;
import e.h.x.h.m2.j.DatabaseManager;
import app.ui.dialog.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportHelper {
    /**
     * An empty or null VIN leaves only the label, since it is replaced by "".
     */
    public static PageBuilder vinPage(final Context context, final DiagnoseReport report) {
        List<String> stringList = new ArrayList<>();
        stringList.add(context.getString(R.string.Historical_records_vin_txt) + (TextUtils.isEmpty(report.getStrCarVin()) ? "" : report.getStrCarVin()));
        return new PageBuilder(context)
                .setTitle(context.getString(R.string.golo_detial_title_car))
                .setItems(stringList);
    }

    /**
     * Looks up the dealer code for the report's serial number in the local database and returns it
     * directly on the calling thread.
     */
    public static PageBuilder equipmentInfoPage(final Context context, final DiagnoseReport report) {
        List<String> stringList = new ArrayList<>();
        stringList.add(context.getString(R.string.obd_sn) + report.getStrSerialNo());
        String dealerCode = DatabaseManager.getInstance(context).getDaoSession().getSerialNumberDao().queryDealerCode(report.getStrSerialNo());
        stringList.add(context.getString(R.string.dealer_code) + dealerCode);
        return new PageBuilder(context)
                .setTitle(context.getString(R.string.obd_equipment))
                .setItems(stringList);
    }

    /**
     * This page has no title. The time uses the device's default locale and time zone, so 0 millis
     * prints as 1970-01-01 00:00:00 on a UTC device.
     */
    public static PageBuilder countryTimePage(final Context context, final DiagnoseReport report) {
        List<String> stringList = new ArrayList<>();
        stringList.add(context.getString(R.string.obfcm_country) + (TextUtils.isEmpty(report.getStrCountry()) ? "" : report.getStrCountry()));
        stringList.add(context.getString(R.string.report_diagnose_time) + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(report.getTimeMillis())));

        return new PageBuilder(context)
                .setItems(stringList);
    }

    /**
     * A title-only page with no items.
     */
    public static PageBuilder reportTitlePage(final Context context) {
        return new PageBuilder(context)
                .setTitle(context.getString(R.string.obfcm_report_title));
    }

    /**
     * fragment and callback may be null; with a null fragment the result is always shown.
     */
    public void uploadObfcmReport(final DiagnoseReport report, final Context context, final BaseFragment fragment, final QueryCallback callback) {
        DialogUtils.showLoading(context, context.getString(R.string.common_loading_tips), true);
        Observable.create(new ObservableOnSubscribe<UploadResponse>() {
            @Override
            public void subscribe(ObservableEmitter<UploadResponse> e) throws Exception {
                ObfcmUploadRequest uploadRequest = new ObfcmUploadRequest(context);
                UploadResponse response = uploadRequest.execute(report);
                e.onNext(response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UploadResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadResponse response) {
                // If the fragment has been detached, the result is dropped without touching the
                // UI.
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
                DialogUtils.dismissLoading(context);
                if (response != null
                        && response.isSuccess()) {
                    ToastUtils.showToast(context, R.string.report_show_upload_succeed);
                    // The report is updated only once. The flag is set, the record is saved in the
                    // background on the computation scheduler, and the PDF title is rewritten so
                    // decodeCarInfo reports the report as uploaded.
                    if (!report.isObfcmUpload()) {
                        report.setObfcmUpload(true);
                        DiagReportUtils.saveReportInfo(context, report).subscribeOn(Schedulers.computation()).subscribe();
                        //save encoded file
                        ReportCodec.saveReportFile(report);
                    }
                    // The callback is called with null, and only on success.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } else if (response != null) {
                    DialogUtils.dismissLoading(context);
                    ToastUtils.showToast(context, R.string.record_upload_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Applies the same detached-fragment check as onNext, after the stack trace is
                // printed.
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
                ToastUtils.showToast(context, R.string.record_upload_failed);
                DialogUtils.dismissLoading(context);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
