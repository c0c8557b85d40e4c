/*
 * Listener interface whose four methods receive a result, an error, completion and a start-state
 * change.
 */
package app.chery.report;

public interface FlashResultCallback {
    void onFlashResult(boolean success, int stepCount, String errorCode);

    void onFlashError(boolean error, int errorCode, String message);

    void onFinished();

    void onStateChanged(boolean flashStarted);
}
