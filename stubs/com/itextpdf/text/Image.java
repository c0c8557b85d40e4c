package com.itextpdf.text;

import java.io.IOException;

/** Stand-in for iText's Image: a copy of the image that OpenPDF's com.lowagie.text.Image reads. */
public class Image extends com.lowagie.text.Image {
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(String filename) throws BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }

    public static Image getInstance(byte[] imageData) throws BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(imageData));
    }
}
