package app.platform.report;


/*GEN*/
public class DiagIdentityProvider {
    public static String identity;

    // TYPE? getIdentity  ['DiagnoseConstants.setDiagIdentity(DiagIdentityProvider.getIdentity());']

    public static String getIdentity() {
        return identity;
    }
}
