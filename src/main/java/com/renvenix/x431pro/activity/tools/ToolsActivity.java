/*
 * Picks the single fragment that fills the common layout from the launch extras, and hands those
 * extras to it as its arguments.
 */
package com.renvenix.x431pro.activity.tools;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/** The tools page; with a "toolboxtype" extra, the toolbox of that device instead. */
public class ToolsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the added fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Only the presence of the key matters, not its value; without any extras the tools
            // list is shown.
            Class<?> cls = extras != null && extras.containsKey("toolboxtype") ? ToolBoxLeftFragment.class : ToolsFragmentNewUI.class;
            addFragment(cls.getName(), extras);
        }
    }
}
