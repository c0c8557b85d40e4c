package com.renvenix.diagnosemodule.bean.BatData;

import java.io.Serializable;

/**
 * One battery data stream item, as the diagnosis module sends it.
 */
public class BatDataDsBaseData implements Serializable {
}
