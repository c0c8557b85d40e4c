package com.renvenix.x431pro.activity.help;

import com.renvenix.x431pro.activity.BaseFragment;

public class HelpInfoFragment extends BaseFragment {
}
