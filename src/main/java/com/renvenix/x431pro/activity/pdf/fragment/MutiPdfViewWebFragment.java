package com.renvenix.x431pro.activity.pdf.fragment;

import com.renvenix.x431pro.activity.BaseFragment;

public class MutiPdfViewWebFragment extends BaseFragment {
}
