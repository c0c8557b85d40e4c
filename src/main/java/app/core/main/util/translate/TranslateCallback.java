package app.core.main.util.translate;

import java.util.Map;

/**
 * Gets the result of a translation request: the translation of each source text, or a failure.
 */
public interface TranslateCallback {
    void onTranslated(Map<String, String> translations);

    void onFailed();

    /** the name the translate task reports a failure under */
    default void onTranslateFailed() {
        onFailed();
    }
}
