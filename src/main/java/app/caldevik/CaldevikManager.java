/*
 * Fetches, for the diagnosed vehicle's VIN, a list of year ids and an auto code in one background
 * request, then uses them to fetch a save-money result for each "VIN,memo" key. getSaveMoney
 * answers from resultCache or returns -1, and in the second case queues the key in pendingKeys and
 * starts REQ_GET_YEARID or REQ_GET_SAVE_MONEY through HttpRequestManager with this object as the
 * listener. Each save-money run of doInBackground moves one key from pendingKeys to requestedKeys.
 * onSuccess then caches the result, drops the key and sends the refresh broadcast. The requesting
 * flag stops getSaveMoney from starting a second year-id fetch while one is running, and listener
 * messages are posted to the main thread and delivered at most once.
 */
package app.caldevik;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.caldevik.api.CaldevikApi;
import app.caldevik.model.CaldevikResponse;
import app.caldevik.model.CaldevikVinResult;
import core.net.exception.RequestException;
import core.net.async.ActivityResultListener;
import core.net.async.HttpRequestManager;
import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Caches year ids and an auto code per VIN, and save-money figures per VIN and memo. Answers
 * arrive asynchronously, so callers poll getSaveMoney and poll again on the "CaldevikDataRefresh"
 * broadcast.
 */
public class CaldevikManager implements ActivityResultListener {

    /**
     * Shared instance built by getInstance from the first Context it is given; contexts passed on
     * later calls are ignored.
     */
    private static CaldevikManager instance;

    private final Context context;
    /**
     * Used only from doInBackground, for both the year-id fetch and the save-money query.
     */
    private CaldevikApi api;

    /**
     * (VIN,CaldevikIds)
     */
    private HashMap<String, List<String>> bmIdsMap = new HashMap<>();
    /**
     * (VIN,AutoCode)
     */
    private HashMap<String, String> autoCodeMap = new HashMap<>();
    /**
     * True while a year-id fetch is outstanding; getSaveMoney sets it before requesting, and
     * onSuccess and onFailure for REQ_GET_YEARID clear it.
     */
    private boolean requesting = false;

    /**
     * Gets either the fetched year ids or a message, on the main thread, and the field is cleared
     * after one delivery.
     */
    public interface CaldevikListener {
        void onBmIds(List<String> bmIds);
        void onMessage(String msg);
    }

    /**
     * Main-looper handler, so listener callbacks run on the UI thread even though the results
     * arrive from request callbacks.
     */
    private Handler handler;
    private CaldevikListener listener;

    /**
     * The constructor is public, so an instance made here keeps its own caches apart from the
     * shared one.
     */
    public CaldevikManager(Context context) {
        this.context = context;
        api = new CaldevikApi(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public static CaldevikManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CaldevikManager.class) {
                if (instance == null) {
                    instance = new CaldevikManager(context);
                }
            }
        }
        return instance;
    }

    /** The VIN that parts are fitted for: the diagnosed vehicle's VIN when it is a valid one, else "". */
    public String getFitVin() {
        String vin = CaldevikUtil.getVin();
        return StringUtils.isValidVin(vin) ? vin : "";
    }

    /**
     * Looked up by the VIN current at call time; null until a year-id fetch for that VIN returns
     * code 0.
     */
    public String getAutoCode() {
        return autoCodeMap.get(CaldevikUtil.getVin());
    }

    /**
     * Null when buildKey gives null (invalid VIN or empty memo) or when no result is cached yet
     * for the key.
     */
    public String getRet(String memo) {
        String key = buildKey(memo);
        CaldevikVinResult result = resultCache.get(key);
        return result == null ? null : result.ret;
    }

    /**
     * Returns the cached saveMoney, or -1 when there is no user_id, no key, no answer yet or a
     * known empty answer. A caller that gets -1 and is still waiting polls again after the
     * broadcast. Synchronized so it shares one lock with the synchronized(this) blocks in the
     * callbacks.
     */
    public synchronized double getSaveMoney(String memo) {
        CaldevikUtil.log("getSaveMoney()---" + memo);
        String userId = PreferenceHelper.getInstance(context).getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            // 未登录
            CaldevikUtil.log("save money cc is empty");
            return -1;
        }
        // Example: VIN V and memo "brake" give the key "V,brake"; an empty memo gives null and so
        // -1.
        String key = buildKey(memo);
        if (key == null) {
            return -1;
        }
        CaldevikVinResult result = resultCache.get(key);
        if (result == null) {
            CaldevikUtil.log("get save money --- null");
            // A key mapped to null counts as already answered with nothing, so no request is
            // started for it.
            if (resultCache.containsKey(key)) {
                return -1;
            }
            String vin = CaldevikUtil.getVin();
            List<String> yearid = bmIdsMap.get(vin);
            // Duplicate path: the key is already queued or in flight, so it is not queued again. A
            // year-id fetch is started only when none is cached for the VIN and none is running.
            if (pendingKeys.contains(key) || requestedKeys.contains(key)) {
                CaldevikUtil.log("save money 重复请求---" + key + ",yearid == null=" + (yearid == null) + ",isRequestingYearid=" + requesting);
                // 重复请求
                if (yearid == null) {
                    // 没有请求过yearid，
                    if (!requesting) {
                        // 请求yearid
                        requesting = true;
                        HttpRequestManager.getInstance(context).request(REQ_GET_YEARID, false, this);
                    }
                }
            } else {
                String code = autoCodeMap.get(vin);
                // A null yearid is ambiguous: containsKey tells "stored as null after a no-data
                // answer" apart from "never fetched". The first case gives up with -1 and a
                // message, and the second falls through to a fetch.
                if (yearid == null || code == null) {
                    if (bmIdsMap.containsKey(vin)) { // 已经请求bmid，但是结果为空，不用再次请求yearid了
                        CaldevikUtil.log("网络无数据---" + vin);
                        if (listener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onMessage("bmids is null");
                                    listener = null;
                                }
                            });
                        }
                        return -1;
                    }
                }
                CaldevikUtil.log("save money 加入队列---" + key);
                // Queued before any request starts, so the save-money run of doInBackground finds
                // the key at the head of the queue.
                pendingKeys.add(key);
                // Without year ids the key waits in the queue, and onSuccess of the year-id fetch
                // later issues one save-money request for each queued key.
                if (yearid == null) {
                    // 请求yearid
                    if (!requesting) {
                        // 没有请求过yearid
                        requesting = true;
                        HttpRequestManager.getInstance(context).request(REQ_GET_YEARID, false, this);
                    }
                } else {
                    // 请求过yearid，成功了
                    // 请求存钱
                    HttpRequestManager.getInstance(context).request(REQ_GET_SAVE_MONEY, false, this);
                }
            }
            // The answer is not ready yet; onSuccess caches it and sends the broadcast, after
            // which a new call returns the figure.
            return -1;
        } else {
            // 返回存钱数据
            CaldevikUtil.log("get save money --- ret=" + result.ret + ",money=" + result.saveMoney + ",info=" + result.info);
            double saveMoney = result.saveMoney;
            return saveMoney;
        }
    }

    /**
     * Uses the VIN current at call time. doInBackground splits the key with a limit of 2, so a
     * memo that contains commas comes back whole: "V,a,b" gives "V" and "a,b".
     */
    public final String buildKey(String memo) {
        String vin = CaldevikUtil.getVin();
        if (StringUtils.isValidVin(vin) && !TextUtils.isEmpty(memo)) {
            return vin + "," + memo;
        }
        return null;
    }
    /**
     * Save-money answers by "VIN,memo" key, filled only in onSuccess and never evicted.
     */
    private HashMap<String, CaldevikVinResult> resultCache = new HashMap<>();
    /**
     * FIFO queue of keys waiting for a save-money request; each request takes exactly one key from
     * its head.
     */
    private ArrayList<String> pendingKeys = new ArrayList<>();
    /**
     * 请求过的key
     * 请求完成后删除
     */
    private ArrayList<String> requestedKeys = new ArrayList<>();

    /**
     * Action codes passed to HttpRequestManager and handed back to doInBackground, onSuccess and
     * onFailure.
     */
    private static final int REQ_GET_YEARID = 1000;
    private static final int REQ_GET_SAVE_MONEY = 1001;

    /**
     * The year-id fetch reads the VIN at run time, which can differ from the VIN current when the
     * request was queued.
     */
    @Override
    public Object doInBackground(int action) throws RequestException {
        switch (action) {
            case REQ_GET_YEARID: // 根据VIN码获取年份id
                return api.fetchBmIds(CaldevikUtil.getVin());

            case REQ_GET_SAVE_MONEY: // 获取存钱数量
                String key;
                synchronized (this) {
                    // The head key is taken and moved to requestedKeys under the lock, so two
                    // concurrent runs never handle the same key; an empty queue yields null.
                    if (pendingKeys.isEmpty()) {
                        return null;
                    }
                    key = pendingKeys.get(0);
                    requestedKeys.add(key);
                    pendingKeys.remove(0);
                }
                // arr[0] is the VIN and arr[1] the memo, and both are sent to the query along with
                // the device id and the login name.
                String[] arr = key.split(",", 2);
                String mac = AppUtils.getDeviceId(context);
                String loginName = PreferenceHelper.getInstance(context).getString("login_username");// 登录用户名
                List<String> yearid;
                String code;
                // Year ids and auto code are read for the key's own VIN, not for the current one,
                // so a queued key keeps the vehicle it was made for.
                synchronized (this) {
                    yearid = bmIdsMap.get(arr[0]);
                    code = autoCodeMap.get(arr[0]);
                }
                return api.querySaveMoney(yearid, arr[0], code, arr[1], loginName, mac);
        }
        return null;

    }

    /**
     * Failures of both actions come here. The year-id branch resets state so that a retry is
     * possible.
     */
    @Override
    public void onFailure(int action, int code, Object result) {
        switch (action) {
            case REQ_GET_YEARID:
                // A failed year-id fetch drops every pending key and clears the flag, so the next
                // getSaveMoney call can try again.
                synchronized (this) {
                    requesting = false;
                    pendingKeys.clear();
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMessage("");
                                listener = null;
                            }
                        });
                    }
                }
                break;
            case REQ_GET_SAVE_MONEY:
                CaldevikUtil.log("REQ_GET_SAVE_MONEY---onFailure---result=" + result);
                // A failure that carries no CaldevikVinResult leaves the key in requestedKeys, so
                // later calls for it take the duplicate path.
                if (result instanceof CaldevikVinResult) {
                    CaldevikVinResult obj = (CaldevikVinResult) result;
                    String key = obj.vin + "," + obj.memo;
                    synchronized (this) {
                        requestedKeys.remove(key);
                    }
                }
                break;
        }
    }

    /**
     * Handles both actions. The year-id branch runs entirely under the lock so getSaveMoney cannot
     * observe the maps half-updated.
     */
    @Override
    public void onSuccess(int action, Object result) {
        switch (action) {
            case REQ_GET_YEARID:
                synchronized (this) {
                    final List<String> bmIds;
                    final String autoCode;
                    if (result instanceof CaldevikResponse) {
                        CaldevikResponse response = (CaldevikResponse) result;
                        CaldevikResponse.CaldevikResult caldevikResult = response.getCaldevikResult();
                        bmIds = caldevikResult.getBmIds();
                        autoCode = caldevikResult.getAutoCode();

                        // Results are stored under the VIN current when the answer arrives.
                        String vin = CaldevikUtil.getVin();
                        // Only code 0 counts as data. Any other code records the VIN as fetched
                        // without data, and its message goes to the listener.
                        if (caldevikResult.getCode() == 0) {
                            bmIdsMap.put(vin, bmIds);
                            autoCodeMap.put(vin, autoCode);
                            CaldevikUtil.log("保存 bmIds=" + bmIds + ",code=" + autoCode);
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onBmIds(bmIds);
                                        }
                                        listener = null;
                                    }
                                });
                            }
                            // One request per queued key, because each save-money run of
                            // doInBackground consumes a single key; the loop variable itself is
                            // not read.
                            for (String key : pendingKeys) {
                                HttpRequestManager.getInstance(context).request(REQ_GET_SAVE_MONEY, false, CaldevikManager.this);
                            }
                        } else {
                            // A null entry marks the VIN as fetched without data, so getSaveMoney
                            // stops requesting it.
                            bmIdsMap.put(vin, null);
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onMessage(response.getMessage());
                                        listener = null;
                                    }
                                });
                            }
                            // Dropping the queued keys means their next getSaveMoney call takes
                            // the no-data path and returns -1 without a request.
                            pendingKeys.clear();
                        }
                    }
                    // Reset even when the result is not a CaldevikResponse, so a later call can
                    // fetch again.
                    requesting = false;
                }
                break;

            case REQ_GET_SAVE_MONEY:
                if (result instanceof CaldevikVinResult) {
                    CaldevikVinResult obj = (CaldevikVinResult) result;
                    // Rebuilt in the same "VIN,memo" form that buildKey uses, so getSaveMoney
                    // finds the cached result under this key.
                    String key = obj.vin + "," + obj.memo;
                    synchronized (this) {
                        CaldevikUtil.log("保存 save money --- key=" + key + ",ret=" + obj.ret + ",money=" + obj.saveMoney + ",info=" + obj.info);
                        resultCache.put(key, obj);
                        requestedKeys.remove(key);
                        // Signals that a new figure is cached; getSaveMoney now returns it for
                        // this key.
                        context.sendBroadcast(new Intent("CaldevikDataRefresh"));
                    }
                }
                break;
        }
    }
}
