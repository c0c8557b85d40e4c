package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.BaseFragment;

public class CarIconFragmentForMoto extends BaseFragment {
}
