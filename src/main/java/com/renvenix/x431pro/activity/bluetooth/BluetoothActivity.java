package com.renvenix.x431pro.activity.bluetooth;

public class BluetoothActivity {
}
