package app.core.pro.ui.diagnose.flow;

import java.io.Serializable;

/**
 * A data flow page, as the diagnosis module sends it.
 */
public class DataFlow implements Serializable {
}
