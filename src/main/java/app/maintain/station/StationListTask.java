/*
 * Fetches the report list for one VIN in the background and hands its system list to a
 * StationCallback, retrying when a response fails or comes back empty. start stores the VIN and
 * callback, resets the retry budget and calls request with taskCode. The base ResultCallback then
 * calls doInBackground, which for that code queries DataLoader, and routes the outcome to
 * onSuccess or onFailure. Both failure paths go through retryOrFail, which reissues the same
 * request after 3 seconds while retries remain and otherwise reports an error code.
 */
package app.maintain.station;

import android.content.Context;
import android.os.Handler;

import app.api.ResultCallback;
import app.maintain.data.DataLoader;
import core.net.exception.RequestException;

import java.util.List;

public class StationListTask extends ResultCallback {
    public final int taskCode = 5699;
    public StationCallback callback;
    /**
     * Decremented before it is tested, so 2 allows one retry: the first failure drops it to 1 and
     * re-requests, and the second drops it to 0 and calls onError.
     */
    public int retryCount = 2;
    public String vin;

    public StationListTask(Context context) {
        super(context);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        // Codes other than this task's own are handed back to the base class unchanged.
        if (code != taskCode) {
            return super.doInBackground(code);
        }

        return new DataLoader(context).queryReports(vin, "", "", "", "", 1, 1, 0, 0);
    }

    public void start(String vin, StationCallback callback) {
        this.callback = callback;
        this.vin = vin;
        // Reset so that each start gets a fresh budget, even after an earlier run used it up.
        retryCount = 2;
        request(taskCode, true);
    }

    // 还有重试次数时3秒后重新请求，否则回调错误
    public final void retryOrFail(final int errorCode) {
        retryCount--;
        if (retryCount > 0) {
            // A Handler built with no Looper argument posts to the calling thread's Looper, so the
            // delayed re-request runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    request(taskCode, true);
                }
            }, 3000);
        } else {
            if (callback != null) {
                callback.onError(errorCode);
            }
        }
    }

    @Override
    public void onFailure(int code, int errorType, Object msgObj) {
        super.onFailure(code, errorType, msgObj);
        // The base failure handling runs first, then the errorType is passed on as the error code
        // once retries are exhausted.
        retryOrFail(errorType);
    }

    @Override
    public void onSuccess(int code, Object result) {
        super.onSuccess(code, result);

        if (code == taskCode) {
            ReportListResponse resp = (ReportListResponse) result;
            // A null response or empty data is treated like a failure and retried, and it ends as
            // error code 1.
            if (null == resp || null == resp.getData() || resp.getData().size() <= 0) {
                retryOrFail(1);
            } else {
                if (resp.getSystem_list() != null && resp.getSystem_list().size() > 0) {
                    callback.onStationsLoaded(resp.getSystem_list());
                } else {
                    // Data is present but the system list is empty, so this reports error 1 at
                    // once without a retry.
                    callback.onError(1);
                }
            }
        }
    }

    public interface StationCallback {
        void onStationsLoaded(List<SystemItem> report);

        void onError(int errorCode);
    }
}
