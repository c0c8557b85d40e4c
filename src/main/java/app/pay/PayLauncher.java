/*
 * Starts a UnionPay payment for transaction number tn, using test mode "01" when the account
 * server URL equals one of two development servers and production mode "00" otherwise.
 */
package app.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import app.account.AccountHelper;

public class PayLauncher {
    public void startUnionPay(Activity activity, String tn) {
        String mode = "00";
        if (AccountHelper.serverUrl.equals("http://test.server.example:8008/dev") ||
                AccountHelper.serverUrl.equals("http://192.168.85.212:8081/dev")) {
            // 00 - 启动银联正式环境
            // 01 - 连接银联测试环境
            mode = "01";
        }
        // Sets the default hostname verifier for every later HttpsURLConnection in the process,
        // not only for this payment.
        HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
