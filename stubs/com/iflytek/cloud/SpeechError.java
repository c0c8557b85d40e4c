package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK (served by no registry): an error of a speech session, its code and text. */
public class SpeechError extends Exception {
    /** There is no recognition or wake-up engine on this machine. */
    public static final int ERROR_NO_ENGINE = 21001;
    /** The platform text-to-speech engine failed. */
    public static final int ERROR_TTS = 24000;

    public final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(" + errorCode + ")" : getMessage();
    }
}
