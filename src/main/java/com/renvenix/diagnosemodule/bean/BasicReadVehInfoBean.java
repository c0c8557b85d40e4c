package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * The vehicle information that the diagnosis module reads from the car.
 */
public class BasicReadVehInfoBean implements Serializable {
}
