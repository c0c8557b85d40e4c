package app.util2.file;

/**
 * Progress of unpacking an archive: start, progress (percent done and entry index), errors, and the
 * end. The unpacker calls onFinish at the end; implementations may take it as onComplete instead.
 */
public interface ZipCallback {
    default void start() {
    }

    default void onProgress(int percent, int index) {
    }

    default void onError(int code, Throwable throwable) {
    }

    default void onFinish() {
        onComplete();
    }

    default void onComplete() {
    }
}
