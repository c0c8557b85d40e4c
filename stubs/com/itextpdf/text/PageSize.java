package com.itextpdf.text;

/** Stand-in for iText's PageSize: the page formats the reports use, taken from OpenPDF's PageSize. */
public class PageSize {
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
