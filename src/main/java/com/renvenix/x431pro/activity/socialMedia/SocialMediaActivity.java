/*
 * Shows the social media icon page: it sets the shared single-fragment layout and adds
 * SocialMediaFragment only on a fresh start, because on recreation the framework restores the
 * existing fragment.
 */
package com.renvenix.x431pro.activity.socialMedia;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.socialMedia.fragment.SocialMediaFragment;

public class SocialMediaActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            startFragment(SocialMediaFragment.class.getName());
        }
    }
}
