/*
 * Decides whether incoming messages, keyed by a numeric type string, should be passed on or
 * dropped. Some types are always dropped, and some are dropped when they come within 500 ms of the
 * last accepted throttle check. All types share one per-instance timestamp, so a message of one
 * type can throttle a message of another. Repeat detection keeps the last value in a static field,
 * which every instance and both checked types share.
 */
package app.remote;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {
    public static String lastValue = "";
    public long lastCheckTime;

    public boolean isThrottled() {
        return checkThrottle(500);
    }

    /**
     * Returns true while the call falls within the interval and moves the timestamp only when it
     * returns false. For example, with passes at t=0, a call at t=300 is throttled and a call at
     * t=600 passes. The absolute value also throttles when the clock has moved back by less than
     * the interval.
     */
    public synchronized boolean checkThrottle(long interval) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastCheckTime) < interval) {
            return true;
        } else {
            lastCheckTime = now;
            return false;
        }
    }

    /**
     * Returns false to drop. A JSONException, for example from a missing "model" field, is
     * printed, and the message is allowed.
     */
    public boolean allowMessage(String type, JSONObject json) {
        if ("3000".equals(type)) {
            try {
                // Check for specific data patterns
                if (json.has("type") && json.has("data") &&
                        "3000".equals(json.getString("type"))) {

                    JSONObject data = json.getJSONObject("data");
                    if (data.has("ui_type") && data.has("type") &&
                            "3000".equals(data.getString("ui_type"))) {

                        // Block certain message types
                        if ("28".equals(data.getString("type"))) {
                            return false;
                        }

                        // Handle special case with throttling
                        if ("94".equals(data.getString("type")) &&
                                "3".equals(data.getString("model")) &&
                                isThrottled()) {
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("2400".equals(type)) {
            return false;
        } else if ("900".equals(type) ||
                "1100".equals(type) || "600".equals(type) ||
                "3600".equals(type) || "800".equals(type)) {
            // These events all use the same throttling logic
            if (isThrottled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true for a repeat. For "100", a repeat counts only inside the throttle window; a
     * repeat outside it resets the window. For "1800", any repeat counts, whatever the timing. The
     * value is stored either way, and the type must be non-null.
     */
    public boolean filterDuplicate(String type, String value) {
        boolean duplicate = false;
        if (type.equalsIgnoreCase("100")) {
            boolean same = lastValue.equalsIgnoreCase(value);
            lastValue = value;
            if (same) {
                if (isThrottled()) duplicate = same;
                else duplicate = false;
            } else duplicate = same;
        }
        if (type.equalsIgnoreCase("1800")) { boolean same = lastValue.equalsIgnoreCase(value); lastValue = value; duplicate = same; }
        return duplicate;
    }
}
