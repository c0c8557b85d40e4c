package app.soft.model;

import java.io.Serializable;

/**
 * A software package that can be chosen for a configuration: its name and whether it is chosen
 * (check status 1).
 */
public class SoftInfo implements Serializable {
    private String softName;
    private int checkStatus;

    public String getSoftName() {
        return softName;
    }

    public int getCheckStatus() {
        return checkStatus;
    }
}
