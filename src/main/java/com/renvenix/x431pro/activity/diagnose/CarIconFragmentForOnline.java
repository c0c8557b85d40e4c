package com.renvenix.x431pro.activity.diagnose;

/** The car icons an online (remote) diagnosis starts from: the installed vehicle software. */
public class CarIconFragmentForOnline extends CarIconFragmentForAll {
}
