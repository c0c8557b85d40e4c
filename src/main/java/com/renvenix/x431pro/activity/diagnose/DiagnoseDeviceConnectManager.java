package com.renvenix.x431pro.activity.diagnose;

public class DiagnoseDeviceConnectManager {
}
