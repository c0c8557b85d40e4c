package com.renvenix.x431pro.activity.ADAS;

/**
 * The ADAS screen that the diagnosis goes back to on editions with the first ADAS kit (is_adas1)
 * or over a Wi-Fi link: the same ADAS home page as ADASActivity, under its own screen.
 */
public class AdasActivityNew extends ADASActivity {
}
