package com.renvenix.x431pro.activity.setting.fragment;

import com.renvenix.x431pro.activity.mine.MineFragment;

/** The personal centre's menu when the screen is opened by the MR MOGO diagnosis client (MRDiagType 6). */
public class SettingFragmentForMRMOGO extends MineFragment {
}
