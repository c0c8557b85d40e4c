package com.itextpdf.text.pdf;

import com.itextpdf.text.Element;

/** Stand-in for iText's PdfPTable: OpenPDF's com.lowagie.text.pdf.PdfPTable. */
public class PdfPTable extends com.lowagie.text.pdf.PdfPTable implements Element {
    public PdfPTable(int numColumns) {
        super(numColumns);
    }

    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }
}
