package app.core.feature.speech.voice;

import android.content.Context;

import java.util.Locale;

/** Makes the text-to-speech player of a language; it reports its start to the listener. */
public class TtsPlayerFactory {
    public static TtsPlayer create(Context context, TtsEventListener listener, Locale locale) {
        return new TtsPlayer(context, listener, locale);
    }
}
