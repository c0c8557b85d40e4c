/*
 * Each opener looks up a URL in ConfigStore under its own key and starts NormalWebActivity with it
 * under "bundle_key_url". open behaves exactly as openTechTrain, and isAvailable answers true in
 * every case.
 */
package app.feature.train;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.settings.ConfigStore;
import core.net.exception.RequestException;

/**
 * Opens the technician training and the diagnosis community web pages, whose addresses come from
 * the server configuration.
 */
public class TechTrainNavigator {
    public static boolean isAvailable() {
        return true;
    }

    public static void open(BaseActivity activity) {
        openTechTrain(activity);
    }

    public static void openTechTrain(BaseActivity activity) {
        openPage(activity, "tech_train_url");
    }

    public static void openDiagnoseCommunity(BaseActivity activity) {
        openPage(activity, "diagnose_community_url");
    }

    public static void openPage(BaseActivity activity, String key) {
        String url;
        try {
            url = ConfigStore.getInstance(activity).getValue(key);
        } catch (RequestException e) {
            // A RequestException from the lookup is only printed, and no page opens; whatever
            // getValue returns is passed on without a check.
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(activity, NormalWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
