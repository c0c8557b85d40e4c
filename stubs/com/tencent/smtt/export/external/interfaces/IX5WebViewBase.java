package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 web view base interface: the hit-test result type its extension reports. */
public interface IX5WebViewBase {
    class HitTestResult {
    }
}
