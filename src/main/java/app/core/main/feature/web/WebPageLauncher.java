package app.core.main.feature.web;

import android.app.Activity;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.Batulu.BatuluActivity;

import java.util.List;

import account.login.LoginHelper;

/**
 * Opens the partner page: signs in with the stored user (mobile number, then location), keeps the
 * cookies the server hands back and shows the page, telling the callback either way.
 */
public class WebPageLauncher {
    public static void open(final Activity activity, final WebPageHelper.PageCallback callback) {
        if (!(activity instanceof BaseActivity)) {
            callback.onPageError("no page host");
            return;
        }
        LoginHelper.authenticate((BaseActivity) activity, null, null, new LoginHelper.LoginListener() {
            @Override
            public void onError(String msg) {
                callback.onPageError(msg);
            }

            @Override
            public void onSuccess(String url, List<String> cookies) {
                LoginHelper.storeCookies(activity, url, cookies);
                BatuluActivity.start(activity, url);
                callback.onPageOpened(url);
            }
        });
    }
}
