package app.core.pro.ui.speech.engine;

import android.content.Context;

/**
 * The app's voice: speaks prompts through the speech SDK's synthesizer once init has given it a
 * context; until then prompts are dropped.
 */
public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;
    private com.iflytek.cloud.SpeechSynthesizer engine;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (engine == null) {
            engine = com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(context, null);
        }
    }

    public synchronized void speak(String text) {
        if (engine != null && text != null && !text.isEmpty()) {
            engine.startSpeaking(text, null);
        }
    }
}
