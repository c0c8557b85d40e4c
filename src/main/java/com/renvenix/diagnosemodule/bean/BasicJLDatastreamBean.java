package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * One data stream item of a JL data stream page, as the diagnosis module sends it.
 */
public class BasicJLDatastreamBean implements Serializable {
}
