package app.http;

import java.util.Locale;

/**
 * How request header names are written when a request is sent: as given, or in lower case.
 */
public enum HeaderNameType {
    ORIGINAL("original"),
    LOWER_CASE("lowerCase");

    private final String headerNameType;

    HeaderNameType(String headerNameType) {
        this.headerNameType = headerNameType;
    }

    public String getHeaderNameType() {
        return headerNameType;
    }

    /** The type whose name matches text (case ignored), or defaultValue for blank or unknown text. */
    public static HeaderNameType toHttpHeaderNameTypeEnum(String text, HeaderNameType defaultValue) {
        if (text != null) {
            for (HeaderNameType type : values()) {
                if (type.headerNameType.equalsIgnoreCase(text.trim())) {
                    return type;
                }
            }
        }
        return defaultValue;
    }

    /** The name as it goes on the wire. */
    public String apply(String headerName) {
        return this == LOWER_CASE ? headerName.toLowerCase(Locale.US) : headerName;
    }
}
