package com.renvenix.x431pro.activity.setting.fragment;

/** The colour theme page on Throttle devices, with the same themes as the PAD III USA page. */
public class ThemeSettingFragmentForThrottle extends ThemeSettingFragmentForPADIIIUSA {
}
