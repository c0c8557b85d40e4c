package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

public class BaseCommonCheckFragment {
}
