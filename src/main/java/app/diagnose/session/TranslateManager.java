/*
 * Sends a text and the app's language code as a form POST to the URL configured under
 * "text_translate", and reads the translation from "data.result" or, when there is no "data"
 * object, from the top-level "result". startTranslate wraps translateText for a TextView. On
 * success it stores the view's text and its translation in a weak map, then shows the translation.
 * showTranslated and restoreText later switch between the two stored texts. Only setText is posted
 * to the main thread; the HTTP call runs on the caller's thread.
 */
package app.diagnose.session;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.base.util.lang.LanguageUtil;
import app.util2.NetworkUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Machine translation of diagnosis texts into the app's language through the translation service
 * (configuration key "text_translate"). translateText blocks, so it runs off the UI thread; a page
 * title can be switched between its translation and its own text.
 */
public class TranslateManager {
    public static final String KEY_TRANSLATE_URL = "text_translate";

    private static TranslateManager instance;
    /**
     * One client serves every call, so its connection pool is shared between translations.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * setTitle posts through this handler because setText must run on the main thread, while
     * translation runs on the caller's thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Per title view: {own text, translation}. */
    private final Map<View, String[]> titles = Collections.synchronizedMap(new WeakHashMap<View, String[]>());

    /** The outcome of one translation; a listener overrides the failure name it uses. */
    public interface TranslateListener {
        void onResult(String result);

        void onComplete();

        /**
         * A failure passes from onFailed to onFail and then to onFailure, so a listener may
         * override any one of the three names; one that overrides none ignores failures.
         */
        default void onFailed() {
            onFail();
        }

        default void onFail() {
            onFailure();
        }

        default void onFailure() {
        }
    }

    public static synchronized TranslateManager getInstance() {
        if (instance == null) {
            instance = new TranslateManager();
        }
        return instance;
    }

    /** Translates text (blocking): onResult and onComplete on success, onFailed otherwise. */
    public void translateText(String text, TranslateListener listener) {
        // The empty default marks a missing configuration, which fails at once without a network
        // call.
        String url = NetworkUtils.getUrlByKey(GDApplication.getAppContext(), KEY_TRANSLATE_URL, "");
        if (TextUtils.isEmpty(url)) {
            listener.onFailed();
            return;
        }
        FormBody body = new FormBody.Builder().add("text", text).add("to", String.valueOf(LanguageUtil.getLanguage())).build();
        // execute() blocks until the response arrives; try-with-resources closes the response on
        // every path, including the early returns.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                listener.onFailed();
                return;
            }
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.optJSONObject("data");
            // For example, {"data":{"result":"Hola"}} and {"result":"Hola"} both give "Hola", but
            // {"data":{},"result":"Hola"} gives "" because a present "data" hides the top-level
            // value, and that ends in onFailed.
            String result = data != null ? data.optString("result", "") : json.optString("result", "");
            if (TextUtils.isEmpty(result)) {
                listener.onFailed();
                return;
            }
            // onComplete follows onResult only on success; the failure paths call only onFailed.
            listener.onResult(result);
            listener.onComplete();
        } catch (IOException | JSONException e) {
            listener.onFailed();
        }
    }

    /** Translates the text of a title view and shows the translation (the call blocks). */
    public void startTranslate(final View titleView, final TranslateListener listener) {
        // A view that is not a TextView sends no request and gets onComplete alone, with neither
        // onResult nor onFailed.
        if (!(titleView instanceof TextView)) {
            listener.onComplete();
            return;
        }
        // The text is read before the request, so the stored pair keeps the view's text as it was
        // before any translation.
        final String own = ((TextView) titleView).getText().toString();
        translateText(own, new TranslateListener() {
            @Override
            public void onResult(String result) {
                // The pair is stored before showTranslated, because setTitle finds nothing for a
                // view without an entry; index 0 is the own text, 1 the translation.
                titles.put(titleView, new String[]{own, result});
                showTranslated(titleView);
                listener.onResult(result);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    public void translateTitle(View titleView, TranslateListener listener) {
        startTranslate(titleView, listener);
    }

    public void showTranslated(View titleView) {
        setTitle(titleView, 1);
    }

    public void restoreText(View titleView) {
        setTitle(titleView, 0);
    }

    private void setTitle(final View titleView, final int index) {
        final String[] texts = titles.get(titleView);
        // A view never translated, or one that is not a TextView, is left unchanged.
        if (texts == null || !(titleView instanceof TextView)) {
            return;
        }
        // The pair is read here, before posting, so a later translation that replaces the entry
        // does not change the text this post sets.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((TextView) titleView).setText(texts[index]);
            }
        });
    }
}
