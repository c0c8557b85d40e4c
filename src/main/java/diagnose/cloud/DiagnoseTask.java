/*
 * Runs cloud uploads for BaseTask request codes and turns each typed reply into a ResultCallback
 * success flag and message. startUpload stores content and callback and then requests code 40962;
 * doInBackground chooses the upload by code, and onSuccess and onFailure turn the outcome into the
 * callback. A second path, enqueueUpload, feeds real-time data into a five-thread pool, throttled
 * to one submission per second. flushPending shuts that pool down and merges the still-queued
 * items into one upload. The fields content, callback and diagStartTime are shared instance state
 * that both paths write.
 */
package diagnose.cloud;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.util2.SignUtil;
import app.base.diag.common.task.BaseTask;
import app.util2.DiagLog;
import app.diagnose.session.DiagnoseSession;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseTask extends BaseTask {

    /**
     * Built once in the constructor and used only for code 40964; the other codes create a fresh
     * API object, which checks the marker file again.
     */
    public DiagnoseCloudApi uploader;
    public String content;
    public ResultCallback callback;
    public ThreadPoolExecutor executor;
    /**
     * Bound to the Looper of the thread that builds the task; the one-second throttle reset runs
     * on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Stays true for about one second after a submission. Calls to enqueueUpload during that
     * window are dropped, not deferred.
     */
    public boolean uploading;
    /**
     * Written by doInBackground and by every RetryUploadRunnable, so pool threads may overwrite
     * it.
     */
    public long diagStartTime;

    public DiagnoseTask(Context context) {
        super(context);
        uploader = new DiagnoseCloudApi(context);
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 40962:
                String user_id = PreferenceHelper.getInstance(context).getString("user_id");
                String sn = PreferenceHelper.getInstance(context).getString("serialNo");
                String content = this.content;
                String token = PreferenceHelper.getInstance(context).getString("token");
                // Uses the diagnostic service's start time when a service exists, otherwise the
                // current epoch seconds. The signature covers user_id, serial number, start time
                // and token joined together; the token itself is not sent.
                if (DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
                    diagStartTime = DiagnoseSession.getInstance().getOrCreateDiagService().getDiag_start_time();
                } else {
                    diagStartTime = System.currentTimeMillis() / 1000;
                }
                String diagnose_start_time = String.valueOf(diagStartTime);
                String[] params = {
                        "user_id", user_id,
                        "serial_number", sn,
                        "diagnose_start_time", diagnose_start_time,
                        "content", content,
                        "sign", SignUtil.sign(user_id + sn + diagnose_start_time + token)
                };
                return new DiagnoseCloudApi(context).uploadDiagnoseBaseData(params);
            case 40961:
                return new DiagnoseCloudApi(context).transferVehicleData(this.content);
            case 40964:
                return uploader.uploadUdsData(this.content);
        }
        // Request codes not handled here fall through to the base task.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // A null reply gives service_error. Code 0 succeeds only when data parses and result
            // equals 1, for example data {"result":1,"message":"ok"} gives onResult(true, "ok").
            // Empty or malformed data gives fyck_service_error, and a nonzero code passes the
            // server's msg through.
            case 40962:
                DiagnoseResponse response = (DiagnoseResponse) result;
                if (response == null || callback == null) {
                    if (callback != null) {
                        callback.onResult(false, context.getString(R.string.service_error));
                    }
                } else {
                    if (response.getCode() == 0) {
                        String ret = response.getData();
                        if (!TextUtils.isEmpty(ret)) {
                            try {
                                JSONObject json = new JSONObject(ret);
                                boolean success = json.getInt("result") == 1;
                                String msg = json.getString("message");
                                callback.onResult(success, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onResult(false, context.getString(R.string.fyck_service_error));
                            }
                        } else {
                            callback.onResult(false, context.getString(R.string.fyck_service_error));
                        }

                    } else {
                        callback.onResult(false, response.getMsg());
                    }
                }
                break;
            case 40961:
                VehicleDataResponse r = (VehicleDataResponse) result;
                if (r == null || callback == null) {
                    if (callback != null) {
                        callback.onResult(false, "服务器异常，请求失败");
                    }
                } else {
                    // Here the code is a string and success means "1", compared ignoring case; the
                    // server message is passed through either way.
                    if ("1".equalsIgnoreCase(r.getCode())) {
                        callback.onResult(true, r.getMessage());
                    } else {
                        callback.onResult(false, r.getMessage());
                    }
                }
                break;
            case 40964:
                UdsResponse udsResponse = (UdsResponse) result;
                if (callback != null) {
                    // Success only on code 0; the message is always empty.
                    callback.onResult(udsResponse != null && udsResponse.getCode() == 0, "");
                }
                break;
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first, and then the callback is told.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case 40962:
            case 40961:
                if (callback != null) {
                    // States -200 and -999 both map to common_network_error and -400 to
                    // common_network_unavailable. Any other state sends no callback for these
                    // codes.
                    switch (state) {
                        case -200:
                            callback.onResult(false, context.getString(R.string.common_network_error));
                            break;
                        case -400:
                            callback.onResult(false, context.getString(R.string.common_network_unavailable));
                            break;
                        case -999:
                            callback.onResult(false, context.getString(R.string.common_network_error));
                            break;
                    }
                }
                break;
            case 40964:
                if (callback != null) {
                    callback.onResult(false, "");
                }
                break;
        }
    }

    /**
     * 关闭线程池，将未执行的数据合并后重新上传
     */
    public void flushPending() {
        if (executor != null) {
            // shutdownNow returns tasks that never started and interrupts those already running.
            // The cast holds because enqueueUpload submits only RetryUploadRunnable instances.
            List<Runnable> runnables = executor.shutdownNow();
            if (runnables != null && !runnables.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < runnables.size(); i++) {
                    RetryUploadRunnable runnable = (RetryUploadRunnable) runnables.get(i);
                    try {
                        // Keeps only the first element of each pending JSON array. Example: queued
                        // "[{a},{b}]" and "[{c}]" merge into "[{a},{c}]". Entries that are not
                        // arrays are logged and dropped.
                        JSONArray array = new JSONArray(runnable.pendingData);
                        if (array.length() > 0) {
                            ja.put(array.getJSONObject(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                DiagLog.info("HZS", "上传剩下的数据=" + ja.toString());
                // The merged upload runs on a plain thread outside any pool, so it survives the
                // shutdown and nothing waits for its result.
                new Thread(new RetryUploadRunnable(ja.toString())).start();
            }
            executor = null;
        }
        // Clearing the pending reset and the flag lets the next enqueueUpload submit at once and
        // build a new pool.
        handler.removeCallbacksAndMessages(null);
        uploading = false;
    }

    /**
     * Replaces any earlier content and callback, so callbacks for a request that is still running
     * also go to the new callback.
     */
    public void startUpload(String content, ResultCallback callback) {
        this.content = content;
        this.callback = callback;
        request(40962, true);
    }

    public void enqueueUpload(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The pool is created lazily, and again after flushPending sets it to null.
        if (executor == null) {
            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        }
        // 1 秒内只提交一次
        if (!uploading) {
            executor.execute(new RetryUploadRunnable(content));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploading = false;
                }
            }, 1000);
            uploading = true;
        }
    }

    /**
     * Sends one chunk of real-time data with the same signed fields as code 40962, but to the
     * real-time endpoint. pendingData is also read by flushPending.
     */
    public class RetryUploadRunnable implements Runnable {

        public String pendingData;

        public RetryUploadRunnable(String data) {
            pendingData = data;
        }

        @Override
        public void run() {
            String user_id = PreferenceHelper.getInstance(context).getString("user_id");
            String sn = PreferenceHelper.getInstance(context).getString("serialNo");
            String content = pendingData;
            String token = PreferenceHelper.getInstance(context).getString("token");
            if (DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
                diagStartTime = DiagnoseSession.getInstance().getOrCreateDiagService().getDiag_start_time();
            } else {
                diagStartTime = System.currentTimeMillis() / 1000;
            }
            String diagnose_start_time = String.valueOf(diagStartTime);
            String[] params = {
                    "user_id", user_id,
                    "serial_number", sn,
                    "diagnose_start_time", diagnose_start_time,
                    "content", content,
                    "sign", SignUtil.sign(user_id + sn + diagnose_start_time + token)
            };
            // The reply is discarded; failures are only printed inside the API call, and nothing
            // reports back to the callback.
            new DiagnoseCloudApi(context).uploadRealTimeData(params);
        }
    }
}
