package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer's render listener (com.github.barteksc.pdfviewer, served by no registry): told
 * once the first page is drawn, with the page count and that page's size on screen. */
public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
