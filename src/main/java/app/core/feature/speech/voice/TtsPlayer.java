/*
 * Wraps the platform TextToSpeech engine for one locale and reports its life to a
 * TtsEventListener. The constructor starts the engine, and the engine's init callback sets the
 * language and installs the progress listener before reporting onInitFinish. If the engine or the
 * language fails, it reports an init error instead. speak queues text behind what is playing, and
 * release shuts the engine down.
 */
package app.core.feature.speech.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/** Speaks text in one language through the platform's text-to-speech engine. */
public class TtsPlayer {
    private final TtsEventListener listener;
    private final Locale locale;
    private TextToSpeech tts;
    private int utterances;

    public TtsPlayer(Context context, TtsEventListener listener, Locale locale) {
        this.listener = listener;
        this.locale = locale;
        // The application context keeps the engine from holding on to the context the caller
        // passed in.
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onEngineReady(status);
            }
        });
    }

    private void onEngineReady(int status) {
        // tts is null here if release ran before this init callback arrived.
        if (status != TextToSpeech.SUCCESS || tts == null) {
            listener.onInitError(TtsEventListener.INIT_ERROR_ENGINE);
            return;
        }
        int language = tts.setLanguage(locale);
        // Missing data and unsupported language are the only setLanguage results treated as
        // failures.
        if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
            listener.onInitError(TtsEventListener.INIT_ERROR_LANGUAGE);
            return;
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onPlayBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onPlayEnd();
            }

            @Override
            public void onError(String utteranceId) {
                listener.onPlayError();
            }
        });
        listener.onInitFinish();
    }

    /** Speaks the text after what is being spoken; an engine that refuses it counts as a play error. */
    public void speak(String text) {
        // The counter gives each utterance its own id ("tts1", "tts2", …). A released engine or a
        // non-SUCCESS result is reported as a play error.
        if (tts == null || tts.speak(text, TextToSpeech.QUEUE_ADD, null, "tts" + (++utterances)) != TextToSpeech.SUCCESS) {
            listener.onPlayError();
        }
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    /** Drops what is queued after an error, so the next text starts afresh. */
    public void reset() {
        stop();
    }

    public void release() {
        if (tts != null) {
            // Nulling tts turns later stop and release calls into no-ops.
            tts.shutdown();
            tts = null;
        }
    }
}
