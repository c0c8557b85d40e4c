/*
 * Runs on the handler's thread and turns a repair lookup response into one listener call. It calls
 * onSuccess when the HTTP call succeeded and the parsed CodeWrapper reports success with data and
 * codes, and onFailure otherwise.
 */
package app.midalix.ui;

import java.util.Arrays;
import java.util.List;

import okhttp3.Response;
import core.data.json.JsonParser;
import e.h.x.f.d.bean.CodeWrapper;

public class RepairResponseRunnable implements Runnable {
    public final RepairHttpCallback callback;
    public final Response response;
    public final String body;

    public RepairResponseRunnable(RepairHttpCallback repairHttpCallback, Response response, String body) {
        this.callback = repairHttpCallback;
        this.response = response;
        this.body = body;
    }

    @Override
    public void run() {
        // The raw body is the failure message unless an exception replaces it with the exception's
        // message; an exception thrown by onSuccess lands there too.
        String error = body;
        try {
            if (response.isSuccessful()) {
                CodeWrapper codeWrapper =
                        JsonParser.getInstance()
                                .fromJson(body, CodeWrapper.class);
                if (codeWrapper.isSuccess() && codeWrapper.getData() != null
                        && codeWrapper.getData().getCodes() != null) {
                    if(RepairUtil.isDebugMode){
                        // Debug mode echoes the requested codes, so "P0078,C1704" gives [P0078,
                        // C1704].
                        String[] split = callback.codes.split(",");
                        callback.listener.onSuccess(callback.vin, Arrays.asList(split));
                    }else{
                        callback.listener.onSuccess(callback.vin, codeWrapper.getData().getShowCodes());
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        // Reached on a non-2xx status, on failed parse checks or after any exception.
        callback.listener.onFailure(error);
    }
}
