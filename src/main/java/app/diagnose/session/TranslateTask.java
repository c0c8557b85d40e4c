/*
 * Translates a list of texts as one background request and reports the collected results through a
 * TranslateCallback. translate stores the texts and callback, shows a loading dialog and calls
 * request. doInBackground asks TranslateManager for each text not yet cached, and the listener
 * callbacks either fill the shared translations map or set the failed flag. onSuccess and
 * onFailure dismiss the dialog and pass the callback either the map or a failure.
 */
package app.diagnose.session;

import android.content.Context;
import android.text.TextUtils;

import app.api.ResultCallback;
import app.core.main.util.translate.TranslateCallback;
import app.ui.dialog.DialogUtils;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import core.net.exception.RequestException;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Translate task
 */
public class TranslateTask extends ResultCallback {
    /**
     * Set by any listener failure. The loop checks it to stop early, and onSuccess checks it to
     * report failure; translate resets it on each run.
     */
    public boolean failed;
    public TranslateCallback callback;
    /**
     * Acts as a cache across calls. Results are kept and reused until a later translate finds more
     * than 100 entries and clears the map.
     */
    public Map<String, String> translations;
    public List<String> texts;

    public TranslateTask(Context context) {
        super(context);
        translations = new HashMap<String, String>();
        texts = new ArrayList<String>();
    }

    @Override
    public Object doInBackground(int method) throws RequestException {
        for (int i = 0; i < texts.size() && !failed; i++) {
            final String text = texts.get(i);

            // Cached and empty texts are skipped, so only new texts reach TranslateManager.
            if (translations.containsKey(text) || TextUtils.isEmpty(text)) {
                continue;
            }

            TranslateManager.getInstance()
                    .translateText(text, new TranslateManager.TranslateListener() {
                        @Override
                        public void onComplete() {
                            Logger.debug("Translate", "onTranslateComplete");
                        }

                        @Override
                        public void onResult(String result) {
                            // Keyed by the source text. Once this entry exists, later occurrences
                            // of the same text are skipped by the check above.
                            translations.put(text, result);
                        }

                        @Override
                        public void onFail() {
                            failed = true;
                        }
                    });
        }
        return super.doInBackground(method);
    }

    public void translate(List<String> texts, TranslateCallback callback) {
        // A null or empty list skips the dialog and the request and returns the current cache at
        // once. The callback and texts fields keep their earlier values.
        if (texts == null || texts.isEmpty()) {
            if (callback != null) {
                callback.onTranslated(translations);
            }
            return;
        }
        this.callback = callback;
        this.texts = texts;
        DialogUtils.showLoading(context);
        // Clearing happens only above 100 entries: 101 cached entries are dropped, 100 are kept.
        if (translations.size() > 100) {
            translations.clear();
        }
        Logger.debug("msp", "size: " + translations.size());
        failed = false;
        request(100120, true);
    }

    @Override
    public void onFailure(int method, int status, Object obj) {
        super.onFailure(method, status, obj);
        if (context == null) {
            return;
        }

        DialogUtils.dismissLoading(context);
        callback.onTranslateFailed();
        // Status 1 shows the network message; every other status shows the generic translation
        // failure.
        if (status == 1) {
            NToast.shortToast(context, R.string.network);
        } else {
            NToast.shortToast(context, R.string.translation_failure);
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        super.onSuccess(method, obj);
        if (context == null) {
            return;
        }

        DialogUtils.dismissLoading(context);
        if (failed) {
            callback.onTranslateFailed();
            NToast.shortToast(context, R.string.translation_failure);
        } else {
            // Passes the task's own map, not a copy, so the callback sees later additions and the
            // clear made by a future translate.
            callback.onTranslated(translations);
        }
    }
}
