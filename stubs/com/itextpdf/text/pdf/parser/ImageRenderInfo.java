package com.itextpdf.text.pdf.parser;

/** Stand-in for iText's ImageRenderInfo: an image a page draws (the text parser here reports none). */
public class ImageRenderInfo {
}
