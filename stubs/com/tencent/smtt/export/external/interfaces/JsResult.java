package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 web view's answer to a JavaScript dialog. */
public interface JsResult {
}
