/*
 * Hosts HelpShowFileFragment in the common fragment layout and passes the intent's extras on as
 * its arguments, so they carry the asset folder and file name. A "title" extra, when present,
 * becomes the title bar text.
 */
package com.renvenix.x431pro.activity.help;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/** Shows one help file; the extras are HelpShowFileFragment's arguments. */
public class HelpShowFileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (getIntent().hasExtra("title")) {
            setTitleText(getIntent().getStringExtra("title"));
        }
        if (savedInstanceState == null) {
            addFragment(HelpShowFileFragment.class.getName(), getIntent().getExtras());
        }
    }
}
