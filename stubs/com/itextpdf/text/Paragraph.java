package com.itextpdf.text;

/** Stand-in for iText's Paragraph: OpenPDF's com.lowagie.text.Paragraph. */
public class Paragraph extends com.lowagie.text.Paragraph implements Element {
    public Paragraph() {
        super();
    }

    public Paragraph(String text) {
        super(text);
    }

    public Paragraph(String text, com.lowagie.text.Font font) {
        super(text, font);
    }

    public Paragraph(com.lowagie.text.Chunk chunk) {
        super(chunk);
    }
}
