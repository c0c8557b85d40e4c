package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * One entry of a diagnosis selection menu: its title and whether it is selected.
 */
public class BasicSelectMenuBean implements Serializable {
    public String title;
    public boolean checked;
}
