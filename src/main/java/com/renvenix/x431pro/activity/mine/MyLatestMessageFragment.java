/*
 * Shows one pushed message in a web view. onAttach reads the message id from the fragment's bundle
 * under "detailId", and loadWebContent formats that id into the message-page address and loads it.
 * The back key moves back through the web view's history before the event is passed on.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.ui.listener.KeyEventCallback;
import core.net.exception.RequestException;
import app.log.Logger;
import app.settings.ConfigStore;

public class MyLatestMessageFragment extends BaseWebFragment implements KeyEventCallback {
    public String urlTemplate = "http://debug.portal.example/static/mess_push/mess.html?appMsgId=%s";
    public String messageId = "";

    @Override
    public void loadWebContent(WebView webView) {
        try {
            // The configured "mess_push" address gets a query with a %s slot for messageId. If the
            // lookup throws, the built-in template stays.
            urlTemplate = ConfigStore.getInstance(mContext).getUrl("mess_push") + "?appMsgId=%s";
        } catch (RequestException e2) {
            e2.printStackTrace();
        }

        // The single %s takes messageId. If onAttach found no bundle, the empty default fills it,
        // which leaves appMsgId without a value.
        String url = String.format(urlTemplate, messageId);
        Logger.debug("yhx", "loadUrl=" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle argument = getBundle();
        if (argument != null) {
            // Bundle.getString returns null when "detailId" is absent, and that null replaces the
            // empty default.
            messageId = argument.getString("detailId");
        }
    }


    /**
     * 当设备发生物理返回键时，将会被此方法回调，方便Activity拦截或截断事件
     *
     * @param keyCode
     * @param event
     * @return true 消费并拦截此事件 false让它继续传递
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while the web view has a page to go back to. Once it has no
        // history, false lets the host handle the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.fittings_search);
    }
}
