package app.maintain.station;

/**
 * The vehicle model service's answer as it comes: the result under "ctAutoCodeResult".
 */
public class CtAutoCodeWrapper {
    public CarInfoResult ctAutoCodeResult;

    public CarInfoResult getCtAutoCodeResult() {
        return ctAutoCodeResult;
    }
}
