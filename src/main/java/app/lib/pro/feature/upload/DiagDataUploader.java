package app.lib.pro.feature.upload;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Diagnose data waiting to be sent to the server after the session; release drops what the
 * session queued.
 */
public class DiagDataUploader {
    private static DiagDataUploader instance;
    private final List<String> queue = new ArrayList<String>();

    public static synchronized DiagDataUploader getInstance(Context context) {
        if (instance == null) {
            instance = new DiagDataUploader();
        }
        return instance;
    }

    public synchronized void add(String data) {
        queue.add(data);
    }

    public synchronized List<String> getQueue() {
        return new ArrayList<String>(queue);
    }

    public synchronized void release() {
        queue.clear();
    }
}
