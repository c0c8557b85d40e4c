package core.common.app.data.account;

import android.text.TextUtils;

/**
 * The vehicle of a report that another app asked to complete (diagnosis mode 70): its software
 * package, VIN, make, model, year and licence plate. Values it holds replace the ones the VIN
 * query finds.
 */
public class ExternalReportManager {
    private static ExternalReportManager instance;

    public String packageId = "";
    public String vin = "";
    public String make = "";
    public String model = "";
    public String year = "";
    public String license = "";

    public static synchronized ExternalReportManager getInstance() {
        if (instance == null) {
            instance = new ExternalReportManager();
        }
        return instance;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getVin() {
        return vin;
    }

    public String getLicense() {
        return license;
    }

    public String getMakeOrDefault(String defaultMake) {
        return TextUtils.isEmpty(make) ? defaultMake : make;
    }

    public String getModelOrDefault(String defaultModel) {
        return TextUtils.isEmpty(model) ? defaultModel : model;
    }

    public String getYearOrDefault(String defaultYear) {
        return TextUtils.isEmpty(year) ? defaultYear : year;
    }
}
