package com.itextpdf.text.pdf.parser;

import com.itextpdf.awt.geom.Rectangle2D;

/** Stand-in for iText's LineSegment: a segment between two points in page space. */
public class LineSegment {
    public final float x1, y1, x2, y2;

    public LineSegment(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** The smallest rectangle holding the segment (its name keeps the caller's spelling). */
    public Rectangle2D.Float getBoundingRectange() {
        float x = Math.min(x1, x2);
        float y = Math.min(y1, y2);
        return new Rectangle2D.Float(x, y, Math.max(x1, x2) - x, Math.max(y1, y2) - y);
    }
}
