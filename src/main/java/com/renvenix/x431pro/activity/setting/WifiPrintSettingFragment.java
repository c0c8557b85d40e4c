package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431pro.activity.setting.fragment.WifiPrintSettingFragmentForMacto;

/** The wireless printer settings opened from the simple settings page. */
public class WifiPrintSettingFragment extends WifiPrintSettingFragmentForMacto {
}
