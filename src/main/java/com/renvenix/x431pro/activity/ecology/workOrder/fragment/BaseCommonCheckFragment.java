package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import com.renvenix.x431pro.activity.BaseFragment;

/**
 * Base of the work order check pages (vehicle reception checks and their tools).
 */
public class BaseCommonCheckFragment extends BaseFragment {
}
