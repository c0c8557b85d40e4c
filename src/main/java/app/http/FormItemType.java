package app.http;

/**
 * Types of form items: text values and files.
 */
public enum FormItemType {
    TEXT("text"),
    FILE("file");

    private final String httpFormItemType;

    FormItemType(String httpFormItemType) {
        this.httpFormItemType = httpFormItemType;
    }

    public String getHttpFormItemType() {
        return httpFormItemType;
    }
}
