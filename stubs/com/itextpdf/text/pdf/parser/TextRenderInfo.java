package com.itextpdf.text.pdf.parser;

/** Stand-in for iText's TextRenderInfo: a piece of text with its baseline. */
public class TextRenderInfo {
    public final String text;
    public final LineSegment baseline;

    public TextRenderInfo(String text, LineSegment baseline) {
        this.text = text;
        this.baseline = baseline;
    }

    public String getText() {
        return text;
    }

    public LineSegment getBaseline() {
        return baseline;
    }
}
