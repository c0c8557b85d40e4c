package app.callback;

/**
 * Progress and end of a download or upload: state (4 is done, other final states are failures),
 * the progress out of total, the file concerned, and the result object once there is one.
 */
public interface ProgressCallback<T> {
    void onProgress(int state, int progress, int total, String fileName, T object);
}
