package app.base.diag.config;

/** Serial numbers with a fixed meaning. */
public class SerialNoConstants {
    /** The demo connector's serial number (the one demo mode uses); it is never offered as a real connector. */
    public static final String EXCLUDED_SERIAL_NO = "985190077000";
}
