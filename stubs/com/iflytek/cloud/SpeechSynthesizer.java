/*
 * Wraps one platform TextToSpeech per synthesizer and passes its start-up result and utterance
 * events on to the iFlytek listener types.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;

/** Stand-in for the iFlytek speech SDK (served by no registry): speaks through the platform's TextToSpeech. "speed" and "pitch" (0-100, 50 normal) set its
 * rate and pitch; the other parameters are kept. */
public class SpeechSynthesizer {
    public final HashMap<String, String> parameters = new HashMap<String, String>();
    public TextToSpeech tts;
    public SynthesizerListener listener;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (initListener != null) {
                    initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : SpeechError.ERROR_TTS);
                }
            }
        });
        // Only onSpeakBegin and onCompleted are ever called here, unlike the iFlytek SDK, which
        // also reports buffering and speaking progress.
        synthesizer.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (synthesizer.listener != null) {
                    synthesizer.listener.onSpeakBegin();
                }
            }

            @Override
            public void onDone(String utteranceId) {
                if (synthesizer.listener != null) {
                    synthesizer.listener.onCompleted(null);
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (synthesizer.listener != null) {
                    synthesizer.listener.onCompleted(new SpeechError(SpeechError.ERROR_TTS, "speaking failed"));
                }
            }
        });
        return synthesizer;
    }

    /** A null value removes the parameter ("params", null clears them all). */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
            if ("speed".equals(key)) {
                tts.setSpeechRate(Integer.parseInt(value) / 50f);
            } else if ("pitch".equals(key)) {
                tts.setPitch(Integer.parseInt(value) / 50f);
            }
        }
        return true;
    }

    /** 0 when the text was queued, else SpeechError.ERROR_TTS. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
        return result == TextToSpeech.SUCCESS ? 0 : SpeechError.ERROR_TTS;
    }

    public void stopSpeaking() {
        tts.stop();
    }
}
