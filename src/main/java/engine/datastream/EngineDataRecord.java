/*
 * Holds nine named readings as text in a plain mutable bean, extending SerializableBean so
 * instances can be passed wherever that base type is accepted.
 */
package engine.datastream;

import app.api.SerializableBean;

public class EngineDataRecord extends SerializableBean {

    /**
     * Every field is a String with no initial value, so each getter returns null until its setter
     * runs. Nothing here parses, converts or range-checks the text, so any numeric meaning is left
     * to callers.
     */
    private String accfull_throttle_min;
    private String accfull_accelerator2_min;
    private String accfull_accelerator_min;
    private String accfull_abs_throttle_min;
    private String idling_thwb1_min;
    private String fuel_injection_lean;
    private String fuel_injection_rich;
    private String battcharge_aver;
    private String gener_torq_aver;


    /**
     * The getters below map one-to-one onto the nine fields and return the stored reference
     * unchanged, with no trimming or defaulting.
     */
    public String getAccfull_throttle_min() {
        return accfull_throttle_min;
    }

    public String getAccfull_accelerator2_min() {
        return accfull_accelerator2_min;
    }

    public String getAccfull_accelerator_min() {
        return accfull_accelerator_min;
    }

    public String getAccfull_abs_throttle_min() {
        return accfull_abs_throttle_min;
    }

    public String getIdling_thwb1_min() {
        return idling_thwb1_min;
    }

    public String getFuel_injection_lean() {
        return fuel_injection_lean;
    }

    public String getFuel_injection_rich() {
        return fuel_injection_rich;
    }

    public String getBattcharge_aver() {
        return battcharge_aver;
    }

    public String getGener_torq_aver() {
        return gener_torq_aver;
    }

    /**
     * The setters accept any string, including null or empty, and each call replaces the previous
     * value outright. No history is kept and no other field is touched, so fields can be set in
     * any order.
     */
    public void setAccfull_throttle_min(String accfull_throttle_min) {
        this.accfull_throttle_min = accfull_throttle_min;
    }

    public void setAccfull_accelerator2_min(String accfull_accelerator2_min) {
        this.accfull_accelerator2_min = accfull_accelerator2_min;
    }

    public void setAccfull_accelerator_min(String accfull_accelerator_min) {
        this.accfull_accelerator_min = accfull_accelerator_min;
    }

    public void setAccfull_abs_throttle_min(String accfull_abs_throttle_min) {
        this.accfull_abs_throttle_min = accfull_abs_throttle_min;
    }

    public void setIdling_thwb1_min(String idling_thwb1_min) {
        this.idling_thwb1_min = idling_thwb1_min;
    }

    public void setFuel_injection_lean(String fuel_injection_lean) {
        this.fuel_injection_lean = fuel_injection_lean;
    }

    public void setFuel_injection_rich(String fuel_injection_rich) {
        this.fuel_injection_rich = fuel_injection_rich;
    }

    public void setBattcharge_aver(String battcharge_aver) {
        this.battcharge_aver = battcharge_aver;
    }

    public void setGener_torq_aver(String gener_torq_aver) {
        this.gener_torq_aver = gener_torq_aver;
    }
}
