package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;
import java.util.HashMap;

/** Stand-in for iText's PdfReader: OpenPDF's com.lowagie.text.pdf.PdfReader. */
public class PdfReader extends com.lowagie.text.pdf.PdfReader {
    public PdfReader(String filename) throws IOException {
        super(filename);
    }

    public PdfReader(byte[] pdfIn) throws IOException {
        super(pdfIn);
    }

    /** The document information (Title, Subject, Keywords, ...), as a map the caller may change. */
    @Override
    public HashMap<String, String> getInfo() {
        return new HashMap<>(super.getInfo());
    }

    @Override
    public Rectangle getPageSize(int index) {
        return new Rectangle(super.getPageSize(index));
    }

    @Override
    public Rectangle getPageSizeWithRotation(int index) {
        return new Rectangle(super.getPageSizeWithRotation(index));
    }
}
