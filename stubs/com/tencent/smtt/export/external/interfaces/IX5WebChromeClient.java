package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 chrome client interface: its full-screen (custom view) callback. */
public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
