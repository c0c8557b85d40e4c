package com.renvenix.x431pro.activity.diagnose;

public class CarIconFragmentForAll extends com.renvenix.x431pro.activity.BaseFragment {
}
