package app.diagnose.task;

import android.content.Context;

import app.request.BaseRequest;

/**
 * A BaseRequest started by action number: execute(action) runs doInBackground off the main thread
 * and hands the result to onSuccess or onFailure on it.
 */
public class AsyncRequestTask extends BaseRequest {

    public AsyncRequestTask(Context context) {
        super(context);
    }

    public void execute(int action) {
        request(action);
    }
}
