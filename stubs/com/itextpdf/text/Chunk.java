package com.itextpdf.text;

import com.lowagie.text.pdf.draw.DrawInterface;

/** Stand-in for iText's Chunk: OpenPDF's com.lowagie.text.Chunk (a run of text in one font, or a separator). */
public class Chunk extends com.lowagie.text.Chunk implements Element {
    public static final Chunk NEWLINE = new Chunk("\n");

    public Chunk(String content) {
        super(content);
    }

    public Chunk(String content, com.lowagie.text.Font font) {
        super(content, font);
    }

    /** An image in the text line, moved by offsetX and offsetY. */
    public Chunk(com.lowagie.text.Image image, float offsetX, float offsetY) {
        super(image, offsetX, offsetY);
    }

    public Chunk(DrawInterface separator) {
        super(separator);
    }
}
