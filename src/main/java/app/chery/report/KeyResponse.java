package app.chery.report;

/**
 * Answer of the key request for an encrypted flash package: the package key, encrypted with the
 * device's public key (Base64).
 */
public class KeyResponse extends BaseResponse {
    private String keyValue;

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
