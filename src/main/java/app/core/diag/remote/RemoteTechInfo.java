package app.core.diag.remote;


/** The remote technician of a remote diagnosis: who they are, their advice, and whether one takes part (the diagnosis then sends them its log). */
public class RemoteTechInfo {
    public static String techAdvise;
    public static String techId;
    public static String techName;
    public static boolean enabled;

}
