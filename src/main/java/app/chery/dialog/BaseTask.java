package app.chery.dialog;

import android.content.Context;

import core.net.async.ActivityResultListener;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;

/**
 * A VDS request run through HttpRequestManager: start(id) runs doInBackground off the main
 * thread and hands its result to onSuccess or onFailure on the main thread, where subclasses pass
 * it on to the listener.
 */
public class BaseTask implements ActivityResultListener {
    public Context context;
    public ProgressListener listener;

    public BaseTask(Context context) {
        this.context = context;
    }

    /** Sets the screen that gets the answers. */
    public void setFlashManager(ProgressListener listener) {
        this.listener = listener;
    }

    public void start(int id) {
        start(id, true);
    }

    /** With checkNetwork and no network the request fails at once. */
    public void start(int id, boolean checkNetwork) {
        HttpRequestManager.getInstance(context).request(id, checkNetwork, this);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {
    }

    @Override
    public void onFailure(int id, int error, Object raw) {
    }
}
