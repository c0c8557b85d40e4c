package com.itextpdf.awt.geom;

/** Stand-in for iText's awt.geom.Rectangle2D: its Float is java.awt.geom.Rectangle2D.Float (x, y, width, height). */
public abstract class Rectangle2D {
    public static class Float extends java.awt.geom.Rectangle2D.Float {
        public Float(float x, float y, float w, float h) {
            super(x, y, w, h);
        }
    }
}
