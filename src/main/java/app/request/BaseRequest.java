package app.request;

import android.content.Context;

import core.net.async.ActivityResultListener;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;

/**
 * A request run through HttpRequestManager: request(action) runs doInBackground off the main
 * thread and hands its result to onSuccess or onFailure on the main thread. Subclasses handle
 * their actions and leave the others to this class, which has no work for them.
 */
public class BaseRequest implements ActivityResultListener {
    public Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public void request(int action) {
        HttpRequestManager.getInstance(context).request(action, true, this);
    }

    @Override
    public Object doInBackground(int action) throws RequestException {
        return null;
    }

    @Override
    public void onSuccess(int action, Object result) {
    }

    @Override
    public void onFailure(int action, int code, Object result) {
    }
}
