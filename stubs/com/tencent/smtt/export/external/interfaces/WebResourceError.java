package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 resource error: the platform web view's error code and text. */
public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
