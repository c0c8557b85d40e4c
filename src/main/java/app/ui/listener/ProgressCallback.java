/*
 * Reports progress as one int, the percent value, per call.
 */
package app.ui.listener;

public interface ProgressCallback {
    void onProgressChanged(int percent);
}
