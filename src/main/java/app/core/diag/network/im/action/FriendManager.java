/*
 * Sends the chat server's friend actions as form posts through the inherited HTTP client and turns
 * the JSON answers into response objects. addFriend, searchFriend and getUserByAccount block the
 * calling thread and throw RequestException on failure. deleteFriend runs on its own thread and
 * reports through a callback on the main thread. Every address comes from url().
 */
package app.core.diag.network.im.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BaseApi;
import app.core.diag.network.account.model.UserOrder;
import app.core.diag.network.im.response.ContactListResponse;
import app.core.diag.network.im.response.ContactResponse;
import app.core.event.api.ProgressCallback;
import app.home.user.ContactUser;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/** The chat server's friend requests: search, add, look up an account and delete. */
public class FriendManager extends BaseApi {
    public static final String KEY_ADD = "addFriend";
    public static final String KEY_SEARCH = "searchFriend";
    public static final String KEY_DELETE = "deleteFriend";
    public static final String KEY_USER_BY_ACCOUNT = "getUserByAccount";

    public FriendManager(Context context) {
        super(context);
    }

    /**
     * Uses the address configured for the key; when none is set it falls back to a fixed base
     * followed by the key, so "searchFriend" gives that base plus "searchFriend".
     */
    private String url(String key) {
        String url = getApiUrl(key);
        return TextUtils.isEmpty(url) ? "http://api.example/im/friend/" + key : url;
    }

    public ContactResponse addFriend(String targetUserId) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("target_id", targetUserId);
        return parseJson(httpManager.post(url(KEY_ADD), params), ContactResponse.class);
    }

    public ContactListResponse searchFriend(String keyword) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        return parseJson(httpManager.post(url(KEY_SEARCH), params), ContactListResponse.class);
    }

    /** The account that the text names (null when none), from the answer's "data". */
    public UserOrder getUserByAccount(String account) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("account", account);
        String json = httpManager.post(url(KEY_USER_BY_ACCOUNT), params);
        try {
            JSONObject answer = new JSONObject(json);
            // A missing code reads as -1, so only an explicit code 0 yields data; any other code,
            // or a missing "data" object, returns null.
            JSONObject data = answer.optInt("code", -1) == 0 ? answer.optJSONObject("data") : null;
            return data == null ? null : parseJson(data.toString(), UserOrder.class);
        } catch (JSONException e) {
            // Malformed JSON becomes a RequestException that carries the raw answer text.
            throw new RequestException("not JSON: " + json);
        }
    }

    /**
     * Deletes the friend off the main thread; the callback gets, on the main thread, 4 (success), 5 (refused)
     * or 3 (failed).
     */
    public void deleteFriend(final String uid, final ProgressCallback<ContactUser> callback) {
        // Created before the worker starts, so results are posted to the main looper whichever
        // thread calls this.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.put("target_id", uid);
                try {
                    ContactResponse response = parseJson(httpManager.post(url(KEY_DELETE), params), ContactResponse.class);
                    // The result user carries only the id that was deleted.
                    ContactUser user = new ContactUser();
                    user.setUser_id(uid);
                    final boolean ok = response != null && response.getCode() == 0;
                    // A null parsed response reports code -1 and no message, and counts as refused
                    // (5).
                    final int code = response == null ? -1 : response.getCode();
                    final String msg = response == null ? null : response.getMsg();
                    main.post(() -> callback.onResult(ok ? 4 : 5, 0, code, msg, user));
                } catch (final RequestException e) {
                    // On a request failure the callback gets the exception's code as errorCode and
                    // no user.
                    main.post(() -> callback.onResult(3, e.getCode(), 0, e.getMessage(), null));
                }
            }
        }).start();
    }
}
