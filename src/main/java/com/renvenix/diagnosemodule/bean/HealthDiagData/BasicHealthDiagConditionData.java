package com.renvenix.diagnosemodule.bean.HealthDiagData;

import java.io.Serializable;

/**
 * One condition of a health diagnosis, as the diagnosis module sends it.
 */
public class BasicHealthDiagConditionData implements Serializable {
}
