package com.renvenix.newgolo.manager;

/**
 * Stand-in for the indicator light of the golo connector (a device that is not here): it only
 * keeps whether the light is on.
 */
public class GoloLightManager {
    private static volatile boolean lightOn;

    public static void turnOff() {
        lightOn = false;
    }
}
