package core.common.app.module.diagnose.constants;

/**
 * Package ids of vehicle software that the diagnosis flows name.
 */
public final class SoftIdConstants {
    /** The generic OBD software that diagnoses any vehicle. */
    public static final String DEFAULT_SOFT_ID = "EOBD";

    private SoftIdConstants() {
    }
}
