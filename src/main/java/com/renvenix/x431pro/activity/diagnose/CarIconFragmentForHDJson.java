package com.renvenix.x431pro.activity.diagnose;

/**
 * The heavy-duty car icons read from the JSON software list (HDJson): the installed vehicle software. The session knows the page by
 * name; nothing in this build opens it yet.
 */
public class CarIconFragmentForHDJson extends CarIconFragmentForAll {
}
