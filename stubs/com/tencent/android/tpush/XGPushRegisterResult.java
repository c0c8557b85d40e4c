package com.tencent.android.tpush;

/** Stand-in for the Tencent (XG) push SDK, which no registry serves: there is no push service here, so nothing is pushed; the token a registration got. */
public class XGPushRegisterResult {
    public final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
