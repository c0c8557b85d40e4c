package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 web view's geolocation answer: the page's origin is allowed or not. */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
