package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * A flow chart page: its buttons and flow points, as the diagnosis module sends it.
 */
public class BasicFlowChartBean implements Serializable {
}
