package app.diag.checkitem;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.api.QueryCallback;
import app.workorder.action.WorkOrderAction;

/**
 * Uploads the result of a work order check item (result, importance, remark, handling and its
 * photo's address) to the work order service, for the current order (WorkOrderAction.saveCheckedItem).
 * The answer comes on the main thread: onSuccess with the photo's address ("photo_url"), or
 * onFailure(-1).
 */
public class CheckItemUploader {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CheckItemUploader(Context context) {
        this.context = context;
    }

    public void upload(final CheckItem item, final QueryCallback callback) {
        new Thread(() -> {
            final boolean saved = new WorkOrderAction(context).saveCheckedItem(item);
            mainHandler.post(() -> {
                if (saved) {
                    Bundle bundle = new Bundle();
                    bundle.putString("photo_url", item.getPhoto_url());
                    callback.onSuccess(bundle);
                } else {
                    callback.onFailure(-1);
                }
            });
        }).start();
    }
}
