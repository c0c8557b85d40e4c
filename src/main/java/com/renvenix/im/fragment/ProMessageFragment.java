package com.renvenix.im.fragment;

public class ProMessageFragment {
}
