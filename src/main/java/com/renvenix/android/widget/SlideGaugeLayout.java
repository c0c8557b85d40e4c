package com.renvenix.android.widget;

public class SlideGaugeLayout {
}
