package app.core.diag.remote;


public class RemoteTechInfo {
    public static String techAdvise;
    public static String techId;
    public static String techName;

}
