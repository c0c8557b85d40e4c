package app.chery.report;

import app.api.SerializableBean;

/**
 * An ECU chosen for an initial flash (no upgrade task of its own).
 */
public class EcuSelectBean extends SerializableBean {
    private String ecu;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }
}
