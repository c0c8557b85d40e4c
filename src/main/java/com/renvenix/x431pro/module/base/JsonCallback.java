/*
 * Turns one OkHttp call outcome into one call of the presenter's onResponse with the stored
 * requestCode, posted to the presenter's handler. A success posts the body text, and a rejected
 * response posts an empty string. A transport or read failure posts the exception text. Each path
 * posts exactly one Runnable.
 */
package com.renvenix.x431pro.module.base;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class JsonCallback implements Callback {

    /**
     * Supplies both the Handler to post on and the onResponse target.
     */
    private final BaseOkHttpPresenter presenter;
    private final int requestCode;

    public JsonCallback(BaseOkHttpPresenter presenter, int requestCode) {

        this.presenter = presenter;
        this.requestCode = requestCode;

    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.info("devlog", "onFailure:" + e.toString());
        presenter.handler.post(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read only when response.isSuccessful() is true. Otherwise the presenter gets an empty
        // string, so the text of a rejected response never reaches it.
        if (response.isSuccessful()) {
            String json;
            try {
                json = response.body().string();
            } catch (IOException e) {
                // A body that fails mid-read is reported like a transport failure, with
                // successful=false and the exception text.
                onFailure(call, e);
                return;
            }
            presenter.handler.post(new SuccessRunnable(this, json));

        } else {
            // Closed without reading so the response's resources are released even though its
            // content is dropped.
            response.body().close();
            presenter.handler.post(new EmptyRunnable(this));

        }
    }

     private class FailureRunnable implements Runnable {
        final JsonCallback jsonCallback;
        final IOException exception;

        FailureRunnable(JsonCallback callback, IOException exception) {
            this.jsonCallback = callback;
            this.exception = exception;
        }

        @Override
        public void run() {
            jsonCallback.presenter.onResponse(false, exception.toString(), jsonCallback.requestCode);
        }
    }

    private class SuccessRunnable implements Runnable {
        final JsonCallback jsonCallback;
        final String body;

        SuccessRunnable(JsonCallback callback, String body) {
            this.jsonCallback = callback;
            this.body = body;
        }

        @Override
        public void run() {
            jsonCallback.presenter.onResponse(true, body, jsonCallback.requestCode);
        }
    }


    private class EmptyRunnable implements Runnable {
        final JsonCallback jsonCallback;

        EmptyRunnable(JsonCallback callback) {
            this.jsonCallback = callback;
        }

        @Override
        public void run() {
            // The empty string is all the presenter gets for a non-2xx response; its status code
            // is not passed on.
            jsonCallback.presenter.onResponse(false, "", jsonCallback.requestCode);
        }
    }
}
