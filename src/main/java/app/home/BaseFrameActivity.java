package app.home;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.config.ThemeColors;
import app.feature.init.ActivityInitializer;
import app.util2.ActivityUtils;

public class BaseFrameActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and initializer run before super.onCreate, so they are in place before any view is
        // created.
        ThemeColors.applyBaseTheme(this);
        ActivityInitializer.initialize(this);
        super.onCreate(savedInstanceState);
        ActivityUtils.initScreen(this);
        // The autofill flag exists from API 26, and it excludes the whole window from autofill.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * Called when the page comes to the front of its host; subclasses add their work.
     */
    public void onPageActive() {
    }

    /**
     * Called when the page leaves the front of its host.
     */
    public void onPageInactive() {
    }

    // Instance state is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
