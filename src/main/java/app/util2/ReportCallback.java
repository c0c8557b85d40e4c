/*
 * Builds the header text of a diagnosis report from the shop profile, stored preferences and
 * vehicle info, appends the report body, and asks a background service to save the result as a PDF
 * in the print cache. Before the service starts, next() registers a ResultReceiver for the result
 * broadcast, which prints the saved PDF or falls back to a bitmap print. The receiver is also
 * unregistered when the owning activity is destroyed. printViewCache hands an instance to
 * WaterMarkHelper, and the work runs when next() is invoked through the NextCallback interface.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.common.prefs.PreferenceHelper;
import app.adas.model.CarDiagInfo;
import app.adas.model.DiagnoseReport;
import app.core.diag.model.shop.bean.ShopInfo;
import app.ui.dialog.DialogUtils;

/**
 * 保存报表并打印
 */
public final class ReportCallback implements WaterMarkHelper.NextCallback {
    public final Activity activity;
    public final PrintUtil.OnFinishListener listener;
    public final String content;
    /**
     * Path of the captured view PNG; it may name a file that was never written.
     */
    public final String webBitmapPath;
    public final CarDiagInfo carInfo;

    public ReportCallback(Activity activity, PrintUtil.OnFinishListener listener, String content, String webBitmapPath, CarDiagInfo carInfo) {
        this.activity = activity;
        this.listener = listener;
        this.content = content;
        this.webBitmapPath = webBitmapPath;
        this.carInfo = carInfo;
    }

    @Override
    public void next() {
        // Any progress dialog already showing is closed first, so only the preparing dialog stays
        // up until ResultReceiver dismisses it.
        DialogUtils.dismissProgressDialog(activity);
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.print_preparing));
        // Every report uses this one path, so a new request replaces the previous PDF; deleting
        // the file first keeps an old file from standing in for the new one.
        String filePath = PrintUtil.getCacheDir() + File.separator + "cache_print_view"+".pdf";
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // The receiver is registered before the service starts, so the result broadcast cannot
        // arrive unheard; releaseOnDestroy removes it if the activity is destroyed first.
        ResultReceiver receiver = new ResultReceiver(this, filePath);

        activity.registerReceiver(receiver, new IntentFilter("com.renvenix.report.action_result"));
        releaseOnDestroy(receiver);

        ShopInfo shopInfo = AppUtils.getShopInfo();
        String companyFullname = shopInfo.getCompany_fullname();
        StringBuilder builder = new StringBuilder();
        // When all the China-version checks pass, province, city, district and street are joined
        // with no separators; otherwise, each available address line, the city and the province
        // are joined, each followed by a space.
        if (AppUtils.isChinaVersion() && !AppUtils.isOverseasAccount(activity) && !GDApplication.isPartnerEdition() && !AppUtils.isOverseasDevice(activity)) {
            builder.append(StringUtils.isEmpty(shopInfo.getProvince()) ? "" : shopInfo.getProvince())
                    .append(StringUtils.isEmpty(shopInfo.getCity()) ? "" : shopInfo.getCity())
                    .append(StringUtils.isEmpty(shopInfo.getDistrict()) ? "" : shopInfo.getDistrict())
                    .append(TextUtils.isEmpty(shopInfo.getCompany_address()) ? "" : shopInfo.getCompany_address());
        } else {
            if (!TextUtils.isEmpty(shopInfo.getAddressline1())) {
                builder.append(shopInfo.getAddressline1()).append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressline2())) {
                builder.append(shopInfo.getAddressline2()).append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressCity())) {
                builder.append(shopInfo.getAddressCity()).append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressProvince())) {
                builder.append(shopInfo.getAddressProvince()).append(" ");
            }
        }
        String company_address = builder.toString();
        String zip_code = shopInfo.getZip_code();
        String telephone = shopInfo.getTelephone();
        String email = shopInfo.getEmail();
        String fax = shopInfo.getFax();
        String licensePlateNumberNew = PreferenceHelper.getInstance(activity).getString("licensePlateNumberDiagnew");
        String serialNo = PreferenceHelper.getInstance(activity).getString("serialNo");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date(System.currentTimeMillis()));
        // Missing shop and plate values become empty strings so the report shows an empty field
        // instead of the text null; the address already comes from a StringBuilder.
        if (companyFullname == null) {
            companyFullname = "";
        }
        if (company_address == null) {
            company_address = "";
        }
        if (zip_code == null) {
            zip_code = "";
        }
        if (telephone == null) {
            telephone = "";
        }
        if (email == null) {
            email = "";
        }
        if (licensePlateNumberNew == null) {
            licensePlateNumberNew = "";
        }

        StringBuffer sbText = new StringBuffer();
        sbText.append(activity.getResources().getString(R.string.print_test_time) + time + "\n");
        sbText.append(activity.getResources().getString(R.string.diagnose_report_serialnum) + serialNo + "\n");
        sbText.append(activity.getResources().getString(R.string.diagnose_report_repairplant) + companyFullname + "\n");
        sbText.append(activity.getResources().getString(R.string.diagnose_report_address) + company_address + "\n");
        // Zip code, email and fax lines appear only outside the China version and only when they
        // have a value.
        if (!TextUtils.isEmpty(zip_code) && !AppUtils.isChinaVersion()) {
            sbText.append(activity.getResources().getString(R.string.diagnose_report_zipcode) + zip_code + "\n");
        }
        sbText.append(activity.getResources().getString(R.string.diagnose_report_tel) + telephone + "\n");
        if (!TextUtils.isEmpty(email) && !AppUtils.isChinaVersion()) {
            sbText.append(activity.getResources().getString(R.string.register_hint_email) + " :" + email + "\n");
        }
        if (!TextUtils.isEmpty(fax) && !AppUtils.isChinaVersion()) {
            sbText.append(activity.getResources().getString(R.string.print_fax_txt) + " :" + fax + "\n");
        }
        if (!TextUtils.isEmpty(licensePlateNumberNew)) {
            sbText.append(activity.getResources().getString(R.string.diagnose_report_plate_number) + licensePlateNumberNew + "\n");
        }
        // The vehicle name and version lines need carInfo, and both values must differ from the
        // empty string.
        if (carInfo != null && !"".equals(carInfo.getSoftVersion()) && !"".equals(carInfo.getCarSoftName())) {
            sbText.append(activity.getResources().getString(R.string.diagnose_report_carname) + carInfo.getCarSoftName() + "\n");
            sbText.append(activity.getResources().getString(R.string.diagnose_report_carver) + carInfo.getSoftVersion() + "\n");
        }

        // A blank line separates the header from the report body.
        sbText.append("\n").append(content);

        DiagnoseReport report = new DiagnoseReport();
        report.setTitle(activity.getString(com.renvenix.bluetooth.R.string.print_automobile_fault_diagnosis_test_report));
        report.setPdfText(sbText.toString());
        report.setPdfFileName(filePath);

        // ResultReceiver acts only on a result broadcast whose reprot_type is txt_pdf and whose
        // filepath equals filePath.
        Intent intent = new Intent(activity, ReportIntentService.class);
        intent.setAction("com.renvenix.report.action_save");
        intent.putExtra("txt_content", report);
        intent.putExtra("reprot_type", "txt_pdf");
        intent.putExtra("webBitmapPath", webBitmapPath);
        // The outcome comes back as the "com.renvenix.report.action_result" broadcast handled by
        // ResultReceiver.
        activity.startService(intent);
    }

    /**
     * The lifecycle callbacks are registered on the Application, so they fire for every activity;
     * only the destruction of this callback's own activity unregisters both the callbacks and the
     * receiver.
     */
    private void releaseOnDestroy(final BroadcastReceiver receiver) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) {
                    return;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                try {
                    a.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                    // Already unregistered after the result arrived.
                }
            }
        });
    }
}
