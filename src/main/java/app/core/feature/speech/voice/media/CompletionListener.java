package app.core.feature.speech.voice.media;

/** Told when a sound has finished playing (or could not play). */
public interface CompletionListener {
    void onComplete();
}
