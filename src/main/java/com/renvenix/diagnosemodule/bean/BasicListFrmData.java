package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * The data of a list form page, as the diagnosis module sends it.
 */
public class BasicListFrmData implements Serializable {
}
