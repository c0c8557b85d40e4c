/*
 * Receives the outcome of the repair lookup request on an OkHttp worker thread and hands each
 * result to the handler's thread, so the listener is called through the handler in both the
 * failure and the response paths.
 */
package app.midalix.ui;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class RepairHttpCallback implements Callback {
        public final Handler handler;
        public final RepairUtil.RepairListener listener;
        /**
         * The request's codes and VIN are kept for RepairResponseRunnable, which passes the VIN to
         * onSuccess and splits the codes in debug mode.
         */
        public final String codes;
        public final String vin;

        public RepairHttpCallback(Handler handler, RepairUtil.RepairListener listener,
                                  final String codes,
                                  final String vin) {
            this.handler = handler;
            this.listener = listener;
            this.codes = codes;
            this.vin = vin;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            RepairUtil.logRepair("onFailure()---"+e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //显示异常提示
                    listener.onFailure(e.getMessage());
                }
            });
        }

        @Override
        public void onResponse(Call call, final Response response)
                throws IOException {
            String responseData;
            try {
                // The body is read here, off the handler's thread, and a read error is routed
                // through onFailure so the listener still gets a failure callback.
                responseData = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            RepairUtil.logRepair("onResponse()---"+response.code() +"---"+responseData);
            handler.post(new RepairResponseRunnable(this,response,responseData));

        }
    }
