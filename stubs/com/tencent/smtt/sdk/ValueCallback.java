/*
 * Stand-in for the Tencent X5 web SDK's ValueCallback (no registry serves the SDK): the platform
 * callback under the SDK's name.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
