package com.renvenix.x431pro.activity.diagnose;

/**
 * The heavy-duty car icons of the HD PRO edition: the installed vehicle software. The session knows the page by
 * name; nothing in this build opens it yet.
 */
public class CarIconFragmentForHDPRO extends CarIconFragmentForAll {
}
