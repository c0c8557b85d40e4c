package com.itextpdf.text.pdf.draw;

import com.lowagie.text.pdf.PdfContentByte;

/** Stand-in for iText's DottedLineSeparator: the line of LineSeparator, drawn as round dots gap apart. */
public class DottedLineSeparator extends LineSeparator {
    public float gap = 5;

    public DottedLineSeparator() {
        super();
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    @Override
    public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
        canvas.saveState();
        canvas.setLineCap(PdfContentByte.LINE_CAP_ROUND);
        canvas.setLineDash(0, gap, gap / 2);
        super.draw(canvas, llx, lly, urx, ury, y);
        canvas.restoreState();
    }
}
