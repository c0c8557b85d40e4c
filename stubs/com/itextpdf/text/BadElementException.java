package com.itextpdf.text;

/** Stand-in for iText's BadElementException: an element (an image, a barcode) that cannot be made. */
public class BadElementException extends DocumentException {
    public BadElementException(Exception cause) {
        super(cause);
    }

    public BadElementException(String message) {
        super(message);
    }
}
