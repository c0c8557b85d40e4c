/*
 * Hosts the remote-diagnosis web page. When content is ready it registers a JavaScript bridge that
 * forwards code-1 results to RemoteDiagManager. On resume it rebuilds and reloads the remote URL
 * whenever the stored user id differs from the last one seen.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.os.Bundle;

import com.renvenix.im.fragment.WebViewFragment;

import app.base.common.callback.ResultCallback;
import app.core.common.prefs.PreferenceHelper;
import base.modules.app.home.remote.logic.WebRemoteJsBridge;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.config.LoginTools;

public class WebRemoteMobleFragment extends WebViewFragment{
    /**
     * User id at the last load, compared in onResume to detect an account switch.
     */
    public String userId = "";
    @Override
    public void onContentReady() {
        presenter.addJsInterface(new WebRemoteJsBridge(getActivity(), new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object retObject) {
                switch (errorCode){
                    // Code 0 is ignored, code 1 carries a string passed to RemoteDiagManager, and
                    // any other code falls through with no action.
                    case 0:
                        break;
                    case 1:
                        String data = (String) retObject;
                        RemoteDiagManager.getInstance().handleWebResult(data);
                        break;
                }
            }
        }), "YuanzhengWebRemote");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = PreferenceHelper.getInstance(context).getString("user_id");

    }

    @Override
    public void onResume() {
        super.onResume();
        String id = PreferenceHelper.getInstance(context).getString("user_id");
        // When the id has changed, the stored id is read again, and the URL is rebuilt for the new
        // user before loading.
        if(!userId.equals(id)){
            userId = PreferenceHelper.getInstance(context).getString("user_id");
            url = RemoteDiagManager.getInstance().getWebRemoteUrl(context);
            loadUrl();
        }
        // Login is checked on every resume, whether or not the page reloaded.
        LoginTools.checkLogin(getActivity(), 1);
    }
}
