package app.home.base;

import android.content.Context;

import app.request.BaseRequest;

/**
 * A feature's requests to a cloud service: startRequest(id) runs the subclass's doInBackground
 * off the main thread and hands the result to its onSuccess or onFailure (see BaseRequest).
 */
public class BaseFunction extends BaseRequest {

    public BaseFunction(Context context) {
        super(context);
    }

    public void startRequest(int id) {
        request(id);
    }
}
