/*
 * Picks the help page by the intent's action and adds it in the common fragment layout, with the
 * intent's extras as its arguments.
 */
package com.renvenix.x431pro.activity.help;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;
import com.renvenix.x431pro.activity.help.fragment.TrainingVideosFragment;

/** Help opened from another module: action "OPERATION_VIDEO" shows the training videos, any other the help page. */
public class HelpModelActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            // The constant is compared against the action, so a null action never throws and falls
            // through to the help page.
            boolean video = "OPERATION_VIDEO".equals(getIntent().getAction());
            addFragment(video ? TrainingVideosFragment.class.getName() : HelpFragmentNew.class.getName(), getIntent().getExtras());
        }
    }
}
