package com.renvenix.x431pro.activity.mine.fragment;

import com.renvenix.x431pro.activity.mine.MineFragment;

/**
 * The personal centre's menu in connector (VCI) management mode, where the connector page is
 * shown first on the right.
 */
public class MineLeftFragment extends MineFragment {
}
