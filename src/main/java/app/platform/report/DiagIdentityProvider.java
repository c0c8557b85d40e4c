package app.platform.report;

/** The identity under which diagnoses are reported (set at sign-in; 0 when none is known). */
public class DiagIdentityProvider {
    public static int identity;

    public static int getIdentity() {
        return identity;
    }
}
