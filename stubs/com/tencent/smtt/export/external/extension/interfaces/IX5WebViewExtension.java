package com.tencent.smtt.export.external.extension.interfaces;

/** Stand-in for the Tencent X5 web view extension: the X5 kernel's own web view, which the platform web view lacks. */
public interface IX5WebViewExtension {
}
