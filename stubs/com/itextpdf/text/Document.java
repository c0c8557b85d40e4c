package com.itextpdf.text;

/** Stand-in for iText's Document: OpenPDF's com.lowagie.text.Document, so the reports are real PDFs. */
public class Document extends com.lowagie.text.Document {
    public Document() {
        super();
    }

    public Document(com.lowagie.text.Rectangle pageSize) {
        super(pageSize);
    }

    public Document(com.lowagie.text.Rectangle pageSize, float marginLeft, float marginRight, float marginTop,
            float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    /**
     * Returns a copy, unlike iText, which returns the document's own page rectangle.
     */
    @Override
    public Rectangle getPageSize() {
        return new Rectangle(super.getPageSize());
    }
}
