package com.itextpdf.text.pdf.draw;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;

/** Stand-in for iText's LineSeparator: OpenPDF's com.lowagie.text.pdf.draw.LineSeparator. */
public class LineSeparator extends com.lowagie.text.pdf.draw.LineSeparator implements Element {
    public LineSeparator() {
        super();
    }

    public LineSeparator(float lineWidth, float percentage, BaseColor lineColor, int align, float offset) {
        super(lineWidth, percentage, lineColor, align, offset);
    }
}
