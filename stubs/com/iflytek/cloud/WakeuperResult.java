package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK (served by no registry): the JSON text of a wake-up. */
public class WakeuperResult {
    public final String resultString;

    public WakeuperResult(String resultString) {
        this.resultString = resultString;
    }
}
