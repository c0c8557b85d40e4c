package com.renvenix.x431pro.activity;

import android.os.Bundle;

/** An icon page that sets its title (initTitle) before its tiles are laid out. */
public class BaseIconsFragment extends MutiIconFragment {

    public void initTitle() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initTitle();
        super.onActivityCreated(savedInstanceState);
    }
}
