package app.module.upgrade.pub;

import app.api.BaseResponse;

/**
 * The licence of a subscribed software: the licence text, or the message why there is none.
 */
public class LicenseResponse extends BaseResponse {
    private String license;
    private String message;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
