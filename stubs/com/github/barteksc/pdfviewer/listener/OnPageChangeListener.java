package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer's page change listener (com.github.barteksc.pdfviewer, served by no registry):
 * told the page shown (from 0) and the page count. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
