package com.renvenix.x431pro.activity.diagnose;

/**
 * The car icons of the battery (BMS) check, opened with the "bms" extra: the installed vehicle
 * software, whose battery functions the chosen one runs.
 */
public class CarIconFragmentForBms extends CarIconFragmentForAll {
}
