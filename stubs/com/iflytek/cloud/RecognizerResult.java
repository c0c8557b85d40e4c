package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK (served by no registry): the JSON text of a recognition result. */
public class RecognizerResult {
    public final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
