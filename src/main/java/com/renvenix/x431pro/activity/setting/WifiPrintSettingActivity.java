package com.renvenix.x431pro.activity.setting;

public class WifiPrintSettingActivity {
}
