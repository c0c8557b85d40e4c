package app.http;

/**
 * Content types of request bodies: url-encoded forms, multipart forms (with files) and raw bytes.
 */
public enum MimeType {
    APPLICATION("application/x-www-form-urlencoded"),
    MULTIPART("multipart/form-data"),
    BINARY("application/octet-stream");

    private final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }

    @Override
    public String toString() {
        return mime;
    }
}
