package app.base.diag.common.task;

import android.content.Context;

import app.api.ResultCallback;

/**
 * A request task: its work runs in doInBackground on the request manager's thread and its answer
 * comes to onSuccess or onFailure (see ResultCallback, whose shape it has).
 */
public class BaseTask extends ResultCallback {
    public BaseTask(Context context) {
        super(context);
    }
}
