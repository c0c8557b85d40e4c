package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer's load listener (com.github.barteksc.pdfviewer, served by no registry):
 * told the page count once the document is open. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
