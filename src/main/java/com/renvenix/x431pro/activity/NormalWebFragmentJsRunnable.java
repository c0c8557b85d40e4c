package com.renvenix.x431pro.activity;

public class NormalWebFragmentJsRunnable implements Runnable {
}
