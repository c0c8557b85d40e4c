package com.itextpdf.text;

/** Stand-in for iText's DocumentException: OpenPDF's com.lowagie.text.DocumentException. */
public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception cause) {
        super(cause);
    }

    public DocumentException(String message) {
        super(message);
    }
}
