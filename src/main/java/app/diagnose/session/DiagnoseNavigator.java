/*
 * Routes diagnose-related navigation requests to the hosting MainActivity, whose local activity
 * manager keys its embedded child activities by class simple name. One shared instance is created
 * on the first getInstance call. setMainActivity must be called before navigate or
 * destroyDiagnoseActivity, because both dereference mainActivity without a check. navigate chooses
 * one of several start sequences by an integer type code.
 */
package app.diagnose.session;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.BackgroundDiagActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;

/**
 * Diagnose module navigator
 */
public class DiagnoseNavigator {
    public MainActivity mainActivity;
    public static DiagnoseNavigator instance;

    public static DiagnoseNavigator getInstance() {
        if (instance == null) {
            instance = new DiagnoseNavigator();
        }
        return instance;
    }

    public void destroyDiagnoseActivity() {
        // Passing true makes LocalActivityManager finish the activity as well as remove it from
        // its list of children.
        LocalActivityManager localManager = mainActivity.getLocalActivityManager();
        localManager.destroyActivity(DiagnoseActivity.class.getSimpleName(), true);

    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Codes 1, 2 and 3 first destroy any running DiagnoseActivity, so it is started again with the
     * new intent; code 0 starts it without that step. Any code other than 0, 1, 2, 3 and 5 does
     * nothing.
     */
    public void navigate(Intent intent, int type) {
        switch (type) {
            case 0:
                mainActivity.startDefaultActivity(DiagnoseActivity.class, intent);
                break;
            case 1:
                mainActivity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);
                mainActivity.startActivityWithIntent(DiagnoseActivity.class, intent);
                // The work-order tab is opened last, with no intent, after the diagnose activity
                // has been restarted.
                mainActivity.startTabActivity(WorkOrderActivity.class, null);
                break;
            case 2:
                mainActivity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);
                mainActivity.startActivityWithIntent(DiagnoseActivity.class, intent);
                break;
            case 5:
                // An existing background diagnose child is closed first, so the tab started below
                // begins from the new intent.
                if (mainActivity.getLocalActivityManager().getActivity(BackgroundDiagActivity.class.getSimpleName()) != null) {
                    mainActivity.closeChild(BackgroundDiagActivity.class);
                }
                mainActivity.startTabActivity(BackgroundDiagActivity.class, intent);
                break;
            case 3:
                // Returns without destroying anything when the intent or its extras are missing.
                if (null == intent || null == intent.getExtras())
                    return;

                mainActivity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);
                Bundle bundle = intent.getExtras();
                // Only a "DiagnosticType" extra equal to "1", ignoring case, adds the
                // is_normal_background_diagnose flag and uses startActivityWithIntent. Any other
                // value, including a missing one, takes the default start.
                if ("1".equalsIgnoreCase(intent.getExtras().getString("DiagnosticType"))) {
                    bundle.putBoolean("is_normal_background_diagnose", true);
                    intent.putExtras(bundle);
                    mainActivity.startActivityWithIntent(DiagnoseActivity.class, intent);
                } else {
                    mainActivity.startDefaultActivity(DiagnoseActivity.class, intent);
                }
                break;
        }

    }

}
