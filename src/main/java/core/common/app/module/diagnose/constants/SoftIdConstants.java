package core.common.app.module.diagnose.constants;

/**
 * Package ids of vehicle software that the diagnosis flows name.
 */
public final class SoftIdConstants {
    /** The generic OBD software that diagnoses any vehicle. */
    public static final String DEFAULT_SOFT_ID = "EOBD";
    /** The OBD software of the Austrian emission check (shown under its own name). */
    public static final String AUSTRIA_EOBD = "AUSTRIA_EOBD";

    private SoftIdConstants() {
    }
}
