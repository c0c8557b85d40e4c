package app.api;

import android.os.Bundle;

/**
 * The answer of an asynchronous query: success with its data, or failure with a code. Callers and
 * implementations name the two outcomes differently (onSuccess or onResult; onFailure, onError, onFail
 * or onFailed); whichever name a caller uses reaches whichever one the implementation overrides.
 */
public abstract class QueryCallback {

    public void onSuccess(Bundle data) {
        success(data, "onSuccess");
    }

    public void onResult(Bundle data) {
        success(data, "onResult");
    }

    public void onFailure(int code) {
        failure(code, "onFailure");
    }

    public void onError(int code) {
        failure(code, "onError");
    }

    public void onFail(int code) {
        failure(code, "onFail");
    }

    public void onFailed(int code) {
        failure(code, "onFailed");
    }

    private void success(Bundle data, String calledName) {
        if (!"onSuccess".equals(calledName) && overrides("onSuccess", Bundle.class)) {
            onSuccess(data);
        } else if (!"onResult".equals(calledName) && overrides("onResult", Bundle.class)) {
            onResult(data);
        }
    }

    private void failure(int code, String calledName) {
        for (String name : new String[]{"onFailure", "onError", "onFail", "onFailed"}) {
            if (!name.equals(calledName) && overrides(name, int.class)) {
                switch (name) {
                    case "onFailure": onFailure(code); return;
                    case "onError": onError(code); return;
                    case "onFail": onFail(code); return;
                    default: onFailed(code); return;
                }
            }
        }
    }

    /** Whether this object's class (or a class between it and QueryCallback) overrides the method. */
    private boolean overrides(String name, Class<?> parameterType) {
        for (Class<?> c = getClass(); c != QueryCallback.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(name, parameterType);
                return true;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }
}
