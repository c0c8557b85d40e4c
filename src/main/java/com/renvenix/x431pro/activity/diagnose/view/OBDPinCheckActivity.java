package com.renvenix.x431pro.activity.diagnose.view;

public class OBDPinCheckActivity {
}
