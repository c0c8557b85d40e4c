package app.core.feature.speech.voice;

/** Hears a text-to-speech player: its start (init) and each utterance played. */
public interface TtsEventListener {
    /** The engine failed to start (0) or has no voice for the language (1). */
    int INIT_ERROR_ENGINE = 0;
    int INIT_ERROR_LANGUAGE = 1;

    void onInitFinish();

    void onInitError(int code);

    void onPlayBegin();

    void onPlayEnd();

    void onPlayError();
}
