package com.artifex.mupdflib;

/** Stand-in for MuPDF's page view type (a native library that no registry serves): a view that shows one page. */
public interface MuPDFView {
    /** Drops the page's bitmaps; it draws them again when shown. */
    void releaseBitmaps();
}
