package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.lowagie.text.pdf.PdfDocument;

import java.io.OutputStream;

/** Stand-in for iText's PdfWriter: OpenPDF's com.lowagie.text.pdf.PdfWriter, listening to the document. */
public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
    protected PdfWriter(PdfDocument pdf, OutputStream os) {
        super(pdf, os);
    }

    /** Writes what is added to the document to os, as OpenPDF's getInstance does. */
    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        PdfDocument pdf = new PdfDocument();
        document.addDocListener(pdf);
        PdfWriter writer = new PdfWriter(pdf, os);
        try {
            pdf.addWriter(writer);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
        return writer;
    }
}
