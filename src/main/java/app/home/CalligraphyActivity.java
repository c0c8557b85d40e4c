/*
 * Base activity that wraps its base context with the Calligraphy wrapper when ClientConfig selects
 * a custom font theme. On creation it applies the theme, registers itself with the shared
 * ActivityStack and keeps its window out of autofill.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.config.ThemeColors;
import app.util2.ActivityUtils;
import app.util2.ClientConfig;
import core.base.ActivityStack;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CalligraphyActivity extends Activity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ClientConfig.isCustomFontTheme(newBase) ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place before any content is created.
        ThemeColors.applyTheme(this);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        ActivityUtils.initScreen(this);
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }
}
