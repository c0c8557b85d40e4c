package com.artifex.mupdflib;

import android.graphics.RectF;

/**
 * Stand-in for MuPDF's search result (a native library that no registry serves): the text found, its page and
 * the boxes of the hits there (page points from the top left). The one result set is the one the page views
 * highlight.
 */
public class SearchTaskResult {
    private static SearchTaskResult current;

    public final String txt;
    public final int pageNumber;
    /** Each hit of the text on the page. */
    public final RectF[] searchBoxes;
    /** The hit moved to, which the page view marks more strongly. */
    public final RectF[] focusBoxes;

    public SearchTaskResult(String txt, int pageNumber, RectF[] searchBoxes, RectF[] focusBoxes) {
        this.txt = txt;
        this.pageNumber = pageNumber;
        this.searchBoxes = searchBoxes;
        this.focusBoxes = focusBoxes;
    }

    public static synchronized SearchTaskResult get() {
        return current;
    }

    public static synchronized void set(SearchTaskResult result) {
        current = result;
    }
}
