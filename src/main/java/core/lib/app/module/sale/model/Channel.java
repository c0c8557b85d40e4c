package core.lib.app.module.sale.model;

import java.io.Serializable;

/** A sales channel (the dealer the device was bought from): its id and name. */
public class Channel implements Serializable {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
