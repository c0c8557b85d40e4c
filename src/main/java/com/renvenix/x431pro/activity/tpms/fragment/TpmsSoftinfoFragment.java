package com.renvenix.x431pro.activity.tpms.fragment;

public class TpmsSoftinfoFragment {
}
