package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431pro.activity.BaseFragment;

public class MutiPdfViewFragment extends BaseFragment {
}
