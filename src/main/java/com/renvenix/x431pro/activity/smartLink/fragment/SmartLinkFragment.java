/*
 * A web page fragment that runs a Baidu location client and gives the latest position fix to page
 * JavaScript through getLocation. initLocation, called from onActivityCreated, requests a fix
 * every 3000 ms. The listener turns each usable fix into a LocationInfo and swaps it into a
 * volatile field, which getLocation serializes to JSON on demand. The back key steps through the
 * web history first and asks the host activity to confirm exit once no history is left. The title
 * bar's right buttons lead to home or exit, and the client is stopped in onDestroy.
 */
package com.renvenix.x431pro.activity.smartLink.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.home.ModuleBaseActivity;
import e.h.x.a.w.b.ActivityResultListener;
import app.util2.AppUtils;
import core.data.json.JsonParser;
import core.net.exception.RequestException;
import app.log.Logger;
import app.diag.location.model.LocationInfo;

public class SmartLinkFragment extends NormalWebFragment implements ActivityResultListener {

    public LocationClient locationClient;

    /**
     * Written by the location listener and read by getLocation, which the WebView calls on its
     * JavaScript bridge thread; volatile makes the newest assignment visible to that reader. It
     * stays null until the first usable fix arrives.
     */
    public volatile LocationInfo locationInfo;

    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Ignores empty callbacks, and any callback that arrives after the fragment is no
            // longer attached.
            if (location == null || !SmartLinkFragment.this.isAdded())
                return;

            int locationType = location.getLocType();
            // Only network, offline and GPS fix types are accepted. Any other result type leaves
            // the previous locationInfo in place.
            if (locationType == BDLocation.TypeNetWorkLocation || locationType == BDLocation.TypeOffLineLocation
                    || locationType == BDLocation.TypeGpsLocation) {
                // The record is fully filled before the single assignment below, so getLocation
                // never sees a half-built object.
                LocationInfo info = new LocationInfo();
                info.setLocationType("BD");
                info.setLat(location.getLatitude());
                info.setLon(location.getLongitude());
                info.setLocationAddress(location.getAddrStr());
                info.setCity(location.getCity());
                info.setCountry(location.getCountry());
                info.setProvince(location.getProvince());
                info.setDistrict(location.getDistrict());
                info.setStreet(location.getStreet());
                info.setStreetNumber(location.getStreetNumber());
                locationInfo = info;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The location client starts as soon as the fragment has its activity, before the title
        // buttons are set.
        initLocation();
        resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the client and clearing the field ends the 3-second updates once the fragment
        // is destroyed. The null check covers a fragment whose client was never created.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and only when the host is a ModuleBaseActivity. It is
        // consumed in both branches, and any other key falls through to the parent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getActivity() instanceof ModuleBaseActivity) {
            ModuleBaseActivity baseActivity = (ModuleBaseActivity) getActivity();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                baseActivity.showExitConfirm();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void rightTitleClickEvent(int position, View view) {
        // Repeated taps inside the 2000 ms window are dropped before the button is examined.
        if (AppUtils.isFastClick(2000L))
            return;

        if (view == null) {
            return;
        }

        try {
            // The button's tag under view_tag_menu carries the resource id it was created with.
            // The exit drawable calls exit, the home attribute or home drawable goes home, and any
            // other value or a non-Integer tag does nothing.
            Object tag = view.getTag(R.id.view_tag_menu);
            if (tag instanceof Integer) {
                int resId = (Integer) tag;
                switch (resId) {
                    case R.drawable.select_right_top_btn_exit_diag:
                        exit();
                        break;
                    case R.attr.home_btn:
                    case R.drawable.select_right_top_btn_home:
                        gotoHomePage();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // A failure during navigation is logged here and not passed on to the caller.
            e.printStackTrace();
            Logger.d("msp", e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public void configureWebView(View rootView) {
        // The title plus button and the right menu are hidden before the parent sets up the web
        // view.
        hideTitleRightPlus();
        resetRightTitleMenuVisible(false);
        super.configureWebView(webView);
    }

    /**
     * 初始化百度地图
     */
    public final void initLocation() {
        // The SDK is initialized before the client is created, and both use the application
        // context.
        SDKInitializer.initialize(mContext.getApplicationContext());
        locationClient = new LocationClient(mContext.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // A 3000 ms scan span makes the client report repeatedly, about every 3 seconds, rather
        // than once.
        option.setScanSpan(3000);
        // Address lookup is required because the listener copies the address, city, province,
        // district and street fields.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(false);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.SetIgnoreCacheException(false);
        option.setIsNeedAltitude(false);
        // Coordinates are reported in the bd09ll system, so the latitude and longitude passed to
        // the page use Baidu's coordinates rather than raw GPS values.
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    public final void log(String string) {
        Logger.d(getClass().getName(), string);
    }

    @Override
    public void onPageFinishedHook() {
        super.onPageFinishedHook();
    }

    @JavascriptInterface
    public String getLocation() {
        log("getLocation");
        // Before the first usable fix, or if JSON conversion throws RequestException, the page
        // receives an empty string instead of JSON.
        if (locationInfo != null) {
            try {
                String locString = JsonParser.getInstance().toJson(locationInfo);
                log(locString);
                return locString;
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

}
