package com.renvenix.x431pro.activity.testablemodels;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util2.AppUtils;

/** The list of vehicle models this device can test: the vehicle coverage page of the product. */
public class TestableModelsActivity extends BaseWebActivity {

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, TestableModelsActivity.class));
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.test_car_model);
    }

    @Override
    public String getUrl() {
        return AppUtils.getVehicleCoverageUrl(this);
    }
}
