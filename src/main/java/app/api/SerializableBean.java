/*
 * Abstract base marking beans as Serializable, with a fixed serialVersionUID for this class.
 */
package app.api;

import java.io.Serializable;

public abstract class SerializableBean implements Serializable {


    private static final long serialVersionUID = 2085645529977627985L;

}
