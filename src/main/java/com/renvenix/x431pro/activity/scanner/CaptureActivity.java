package com.renvenix.x431pro.activity.scanner;

public class CaptureActivity {
}
