/*
 * Shows the repair-station web page with JavaScript turned on and marks gotoGaoDe as callable from
 * page script, so the page can start route planning in an external navigation app. When the page
 * calls gotoGaoDe, the fragment checks whether that app's package is installed and shows a toast
 * if not; otherwise a ConfirmDialog asks first, and its confirm button launches a VIEW intent
 * carrying the destination. When hosted by MaintenanceStationActivity it also tries to register
 * itself as the host's key-down listener.
 */
package com.renvenix.x431pro.activity.centralControl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import app.util2.AppUtils;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import lib.common.core.log.LogUtils;
import lib.common.pro.callback.KeyEventHost;
import app.ui.dialog.ConfirmDialog;

/**
 * 云修站点
 */

public class MaintenanceStationFragment extends NormalWebFragment implements KeyEventHost.OnKeyDownListener {

    /**
     * Stays null unless the host is a MaintenanceStationActivity that also implements
     * KeyEventHost.
     */
    public KeyEventHost keyEventHost = null;

    @Override
    public void configureSettings(WebSettings webSettings) {
        super.configureSettings(webSettings);
        // Set after super so the base settings cannot turn it back off; the page's script needs it
        // to run and reach gotoGaoDe.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instanceof test limits registration to this host; if the cast then fails, the catch
        // leaves keyEventHost null and no listener is set.
        if(getActivity() instanceof MaintenanceStationActivity) {
            try {
                keyEventHost = (KeyEventHost) getActivity();
                keyEventHost.setKeyDownListener(this);
            } catch (ClassCastException e) {
                // the activity does not dispatch key events
            }
        }
    }


    /**
     * Replaced by a new dialog on each gotoGaoDe call that finds the app installed.
     */
    public ConfirmDialog tipsDialog;

    /**
     * Returns the tips dialog created last, or null before the first one.
     */
    public static ConfirmDialog getTipsDialog(MaintenanceStationFragment fragment) {
        return fragment.tipsDialog;
    }

    /**
     * Methods marked JavascriptInterface are invoked by WebView on its own background thread, not
     * the UI thread; the three values arrive as strings from the page.
     */
    @JavascriptInterface
    public void gotoGaoDe(final String dLat, final String dLon, final String dName){
        LogUtils.logInfo("DEV","js to android gotoGaoDe dLat="+dLat+",dLon="+dLon+",dName="+dName);
        boolean isInstalled = AppUtils.isAppInstalled(mContext,"com.autonavi.minimap");
        if(isInstalled) {
            showGaoDeGoTips(dLat,dLon,dName);
        } else {
            NToast.shortToast(mContext, R.string.viauto_install_gaode);
        }
    }
    private void showGaoDeGoTips(final String dLat, final String dLon, final String dName) {
        tipsDialog = new ConfirmDialog() {
            @Override
            public void onCancel() {
                this.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = null;
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                // Only the name is URI-encoded; the coordinates go in verbatim. For example dLat
                // "22.5", dLon "113.9" and dName "A B" give dlat=22.5&dlon=113.9&dname=A%20B.
                Uri dataUri = Uri.parse("amapuri://route/plan/?dlat=" + dLat + "&dlon=" + dLon + "&dname=" + Uri.encode(dName) + "&dev=0&t=0");
                intent.setData(dataUri);
                startActivity(intent);
                // The dialog is dismissed only after the launch call returns.
                this.dismiss();
            }
        };
        // The dialog uses the tips title and the route-confirmation message from resources.
        tipsDialog.show(mContext, R.string.common_title_tips,
                R.string.viauto_goto_gaode_tips, false);
    }

}
