package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431pro.activity.BaseFragment;

public class AboutFragmentForMatcoNew extends BaseFragment {
}
