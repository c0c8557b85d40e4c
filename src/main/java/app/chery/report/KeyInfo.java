/*
 * Response bean extending BaseResponse with two strings, a key value and its version, stored and
 * returned unchanged.
 */
package app.chery.report;

public class KeyInfo extends BaseResponse {
    private String keyValue;
    private String keyVer;

    public String getKeyValue() {
        return keyValue;
    }

    public String getKeyVer() {
        return keyVer;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setKeyVer(String keyVer) {
        this.keyVer = keyVer;
    }

}
