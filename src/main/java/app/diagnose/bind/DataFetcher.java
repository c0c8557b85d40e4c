/*
 * Wraps ReportClient calls for a device serial and a VIN. requestData starts an asynchronous
 * check, and fetchAndHandle turns its result code into a page, a callback or a toast. queryData
 * sends a challenge from SerialChecker with the request and returns the response text. One shared
 * instance lives in the static field and is built from the first Context given to getInstance.
 */
package app.diagnose.bind;

import android.app.Activity;
import android.content.Context;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.report2.ReportClient;
import app.util2.AppUtils;

import core.net.exception.RequestException;
import core.util.ToastUtils;
import diag.device.serial.SerialChecker;
import module.update.UpdateListener;

public class DataFetcher {
    public static DataFetcher instance;
    private Context context;
    public boolean busy = false;

    public DataFetcher(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance lazily; later calls return it and ignore their argument, so the
     * first caller's Context is the one every ReportClient is built with.
     */
    public static DataFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new DataFetcher(context);
        }
        return instance;
    }

    public void requestData(String serial, String vin, ReportClient.ResultCallback cb) {
        ReportClient client = new ReportClient(context);
        client.request(serial, vin, cb);
    }

    /**
     * Returns "" on each failure path (no challenge, a RequestException, or a null response), so
     * callers cannot tell these apart from an empty reply; the challenge bytes travel as a hex
     * string.
     */
    public String queryData(UpdateListener listener, String serial, String vin, ReportClient.DataCallback cb) {
        byte[] challenge = SerialChecker.getChallenge(listener);
        if (challenge == null) {
            return "";
        }
        ReportClient client = new ReportClient(context);
        String res = null;
        try {
            res = client.query(vin, serial, ByteHexHelper.bytesToHexString(challenge), cb);
        } catch (RequestException e) {
            e.printStackTrace();
            return "";
        }
        if (res == null) {
            return "";
        } else {
            return res;
        }
    }

    public void fetchAndHandle(final Activity activity, final String serial, final String vin, final ResultCallback callback) {
        requestData(serial, vin, new ReportClient.ResultCallback() {
            @Override
            public void onResult(int result) {
                // Codes other than these three are ignored, and the caller's callback only gets -1
                // when the unavailable-page call returns non-zero.
                if (result == ReportClient.RESULT_AVAILABLE) {
                    showDataPage(activity, vin);
                } else if (result == ReportClient.RESULT_UNAVAILABLE) {
                    if (AppUtils.showPage(activity, "", vin, 12) != 0) {
                        callback.onResult(-1);
                    }
                } else if (result == ReportClient.RESULT_FAILED) {
                    ToastUtils.show(context, R.string.get_data_fail);
                }
            }
        });
    }

    public void showDataPage(Activity activity, String vin) {
        AppUtils.showPage(activity, "", vin, 13);
    }

    public interface ResultCallback {
        void onResult(int result);
    }
}
