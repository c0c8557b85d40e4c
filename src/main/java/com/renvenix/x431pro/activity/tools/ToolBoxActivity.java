package com.renvenix.x431pro.activity.tools;

import android.app.Fragment;
import android.os.Bundle;

import com.launch.core.R;

import app.home.TitleFragmentActivity;

/**
 * The toolbox screen: the toolbox's buttons (ToolBoxLeftFragment) in the head pane and the page they open
 * in the content pane, first its test page; the "toolboxtype" extra names the kind of toolbox.
 */
public class ToolBoxActivity extends TitleFragmentActivity {
    @Override
    public String getDefaultTitle() {
        return getString(R.string.home_tool_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            String headName = ToolBoxLeftFragment.class.getName();
            Fragment head = Fragment.instantiate(this, headName, extras);
            getFragmentManager().beginTransaction().add(com.renvenix.x431.diag.R.id.layout_fragment_head, head, headName).commit();
            addFragment(ToolBoxRightFragment.class.getName(), extras);
        }
    }
}
