/*
 * Plays the same role as JsonCallback but also forwards the body text of rejected responses. The
 * body is always read first, and a read error goes to onFailure. Otherwise the status picks
 * SuccessRunnable (true) or ErrorRunnable (false). Each is posted to the presenter's handler, so
 * onResponse runs on that Looper thread.
 */
package com.renvenix.x431pro.module.base;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class RawCallback implements Callback {

    /**
     * Supplies both the Handler to post on and the onResponse target.
     */
    private final BaseOkHttpPresenter presenter;
    private final int requestCode;

    public RawCallback(BaseOkHttpPresenter presenter, int requestCode) {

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
        // The text is read before the check, so a response with isSuccessful() false still passes its text to
        // onResponse, with successful=false.
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            // Reading failed, so no status-based branch runs; the presenter gets successful=false
            // and the exception text instead.
            onFailure(call, e);
            return;
        }
        if (response.isSuccessful()) {
            presenter.handler.post(new SuccessRunnable(this, body));
        } else {
            // e.g. a 401 with body {"msg":"denied"} arrives as onResponse(false, that text,
            // requestCode).
            presenter.handler.post(new ErrorRunnable(this, body));
        }
    }

     private class FailureRunnable implements Runnable {
        final RawCallback jsonCallback;
        final IOException exception;

        FailureRunnable(RawCallback callback, IOException exception) {
            this.jsonCallback = callback;
            this.exception = exception;
        }

        @Override
        public void run() {
            // Transport failures also arrive with successful=false. Only the text separates them
            // from a rejected response'Headers body.
            jsonCallback.presenter.onResponse(false, exception.toString(), jsonCallback.requestCode);
        }
    }

    private class SuccessRunnable implements Runnable {
        final RawCallback jsonCallback;
        final String body;

        SuccessRunnable(RawCallback callback, String body) {
            this.jsonCallback = callback;
            this.body = body;
        }

        @Override
        public void run() {
            jsonCallback.presenter.onResponse(true, body, jsonCallback.requestCode);
        }
    }

    private class ErrorRunnable implements Runnable {
        final RawCallback jsonCallback;
        final String body;

        ErrorRunnable(RawCallback callback, String body) {
            this.jsonCallback = callback;
            this.body = body;
        }

        @Override
        public void run() {
            // Uses the same false flag as FailureRunnable, but carries the server's text instead
            // of an exception's.
            jsonCallback.presenter.onResponse(false, body, jsonCallback.requestCode);
        }
    }
}
