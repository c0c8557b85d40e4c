package com.renvenix.x431pro.activity.diagnose;

/** The reset (special function) icons of the red edition: the reset page under its own name. */
public class CarIconFragmentResetForRed extends CarIconFragmentForReset {
}
