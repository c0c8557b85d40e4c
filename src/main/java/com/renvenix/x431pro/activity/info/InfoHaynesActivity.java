package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util2.NetworkUtils;

/**
 * The Haynes repair data of the parts mall (the repair info page's "X431 fix" tile): its web page
 * for this device, whose serial number comes in the extras under "sn". The page's address is the
 * configured "haynes_mall_url", else the mall's default.
 */
public class InfoHaynesActivity extends BaseWebActivity {
    public static final String DEFAULT_URL = "https://yz.partsmall.example/haynes";

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, InfoHaynesActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public String getUrl() {
        String url = NetworkUtils.getUrl(this, "haynes_mall_url", DEFAULT_URL);
        String sn = getIntent() == null ? null : getIntent().getStringExtra("sn");
        return sn == null ? url : Uri.parse(url).buildUpon().appendQueryParameter("sn", sn).build().toString();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.x431_fix);
    }
}
