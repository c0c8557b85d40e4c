package com.itextpdf.text.pdf.parser;

/** Stand-in for iText's RenderListener: told of each piece of text that a page's content draws. */
public interface RenderListener {
    void beginTextBlock();

    void renderText(TextRenderInfo renderInfo);

    void endTextBlock();

    void renderImage(ImageRenderInfo renderInfo);
}
