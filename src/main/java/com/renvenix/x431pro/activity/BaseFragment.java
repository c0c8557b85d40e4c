package com.renvenix.x431pro.activity;

public class BaseFragment extends android.app.Fragment {
}
