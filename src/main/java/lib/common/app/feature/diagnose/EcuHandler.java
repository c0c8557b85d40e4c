package lib.common.app.feature.diagnose;

/**
 * Handles the ECU a diagnose session talks to.
 */
public class EcuHandler {
}
