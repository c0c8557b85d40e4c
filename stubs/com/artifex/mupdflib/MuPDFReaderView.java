package com.artifex.mupdflib;

import android.content.Context;

/** Stand-in for MuPDF's document reader (a native library that no registry serves): the page reader that tells
 * its callback of each move to another page. */
public class MuPDFReaderView extends ReaderView {
    public final MuPDFCore.Callback callback;

    public MuPDFReaderView(Context context, MuPDFCore.Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onMoveToChild(int index) {
        if (callback != null) {
            callback.changePage();
        }
    }
}
