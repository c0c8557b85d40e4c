package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 value callback: the platform web view's android.webkit.ValueCallback. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
