/*
 * Opens a help PDF on its own screen. start() puts the path and title into the intent, and
 * onCreate titles the screen and hands all extras to MutiPdfViewFragment.
 */
package com.renvenix.x431pro.activity.pdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;

/** A help PDF on its own screen. Extras: "path" (file or address), "title", "cache_name". */
public class PdfViewActivity extends BaseActivity {

    /**
     * Only "path" and "title" are set here; "cache_name" reaches the fragment only when a caller
     * builds the intent itself.
     */
    public static void start(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, PdfViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitleText(title);
        }
        // The fragment is added only on a fresh start, while the title is applied again on every
        // creation.
        if (savedInstanceState == null) {
            addFragment(MutiPdfViewFragment.class.getName(), getIntent().getExtras());
        }
    }
}
