package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;

/** Stand-in for iText's PdfContentByte: draws on the page content of OpenPDF's PdfContentByte it holds. */
public class PdfContentByte {
    public final com.lowagie.text.pdf.PdfContentByte content;

    public PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    /** Draws the image at its absolute position and scaled size. */
    public void addImage(Image image) throws DocumentException {
        try {
            content.addImage(image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
