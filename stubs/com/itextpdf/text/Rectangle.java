package com.itextpdf.text;

/** Stand-in for iText's Rectangle: OpenPDF's com.lowagie.text.Rectangle (page sizes, cell borders). */
public class Rectangle extends com.lowagie.text.Rectangle {
    public Rectangle(float urx, float ury) {
        super(urx, ury);
    }

    public Rectangle(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }

    public Rectangle(com.lowagie.text.Rectangle rect) {
        super(rect);
    }
}
