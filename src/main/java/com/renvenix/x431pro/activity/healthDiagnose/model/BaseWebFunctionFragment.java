package com.renvenix.x431pro.activity.healthDiagnose.model;

public class BaseWebFunctionFragment {
}
