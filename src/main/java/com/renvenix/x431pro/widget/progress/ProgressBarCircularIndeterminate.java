package com.renvenix.x431pro.widget.progress;

public class ProgressBarCircularIndeterminate {
}
