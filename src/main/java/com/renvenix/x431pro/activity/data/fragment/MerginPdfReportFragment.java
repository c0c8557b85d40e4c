package com.renvenix.x431pro.activity.data.fragment;

import com.renvenix.x431pro.activity.BaseFragment;

public class MerginPdfReportFragment extends BaseFragment {
}
