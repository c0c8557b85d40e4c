/*
 * Shows the detail page of one message in a web view. onAttach takes the id stored under
 * "detailId" in the bundle that MyMessageListFragment builds for a tapped row. loadWebContent puts
 * that id into the "mess_push" address from the config store, and falls back to the built-in
 * template when the lookup throws a RequestException.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.renvenix.x431pro.activity.BaseWebFragment;

import core.net.exception.RequestException;
import app.log.Logger;
import app.settings.ConfigStore;

/**
 * My messages - message details
 *
 */
public class MyMessageDetailFragment extends BaseWebFragment {
    public String urlTemplate = "https://portal.example/static/mess_push/mess.html?appMsgId=%s";
    public String messageId = "";
    @Override
    public void loadWebContent(WebView webView) {
        try {
            urlTemplate = ConfigStore.getInstance(mContext).getUrl("mess_push") + "?appMsgId=%s";
        } catch (RequestException e2) {
            e2.printStackTrace();
        }
        // %s takes messageId. Without a bundle, the empty default leaves appMsgId with no value.
        String url = String.format(urlTemplate, messageId);
        Logger.debug("yhx", "loadUrl=" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle argument = getBundle();
        if (argument != null) {
            messageId = argument.getString("detailId");
        }
    }
}
