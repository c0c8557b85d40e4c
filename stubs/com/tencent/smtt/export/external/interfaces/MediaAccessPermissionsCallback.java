package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 web view's answer to a page asking for the microphone or camera. */
public interface MediaAccessPermissionsCallback {
    void invoke(String origin, long resources, boolean allow);
}
