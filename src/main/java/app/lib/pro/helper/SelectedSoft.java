package app.lib.pro.helper;

/**
 * Package id of the software the user picked last, read by the start of the session.
 */
public class SelectedSoft {
    public static volatile String packageId = "";
}
