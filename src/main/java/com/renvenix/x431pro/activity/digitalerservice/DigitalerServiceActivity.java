package com.renvenix.x431pro.activity.digitalerservice;

public class DigitalerServiceActivity {
}
