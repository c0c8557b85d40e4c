/*
 * Four int readiness values, an actual and a read status for ignition and for still, kept in
 * public fields with plain setters.
 */
package app.adas.model;


public class EnvReadinessData {
    /**
     * Each defaults to 0, so an unset record cannot be told apart from one whose status was set to
     * 0.
     */
    public int ignitionActualStatus;
    public int ignitionReadStatus;
    public int stillActualStatus;
    public int stillReadStatus;

    public void setIgnitionActualStatus(int ignitionActualStatus) {
        this.ignitionActualStatus = ignitionActualStatus;
    }

    public void setIgnitionReadStatus(int ignitionReadStatus) {
        this.ignitionReadStatus = ignitionReadStatus;
    }

    public void setStillActualStatus(int stillActualStatus) {
        this.stillActualStatus = stillActualStatus;
    }

    public void setStillReadStatus(int stillReadStatus) {
        this.stillReadStatus = stillReadStatus;
    }
}
