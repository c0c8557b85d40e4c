package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** Stand-in for the iFlytek speech SDK (served by no registry). Dictation needs iFlytek's cloud engine, which is not here: a session starts and at once ends
 * with SpeechError.ERROR_NO_ENGINE; user word lists are not uploaded (the same error). */
public class SpeechRecognizer {
    public final HashMap<String, String> parameters = new HashMap<String, String>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(SpeechError.ERROR_NO_ENGINE);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the parameter ("params", null clears them all). */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int updateLexicon(final String lexiconId, String lexiconContent, final LexiconListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLexiconUpdated(lexiconId, new SpeechError(SpeechError.ERROR_NO_ENGINE, "no speech engine"));
            }
        });
        return 0;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listening = false;
                listener.onError(new SpeechError(SpeechError.ERROR_NO_ENGINE, "no speech engine"));
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }
}
