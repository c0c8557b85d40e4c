package app.core.pro.data.diag.model;

import java.io.Serializable;

/**
 * A change of the diagnosis state, as the diagnosis module sends it.
 */
public class DiagState implements Serializable {
}
