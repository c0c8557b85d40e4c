package com.renvenix.x431pro.activity.tools;

import com.renvenix.x431pro.activity.BaseFragment;

public class ToolBoxRightFragment extends BaseFragment {
}
