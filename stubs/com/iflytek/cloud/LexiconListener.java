package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK (served by no registry): told when a user word list was uploaded (error null) or not. */
public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
