package app.maintain.launcher;


/*GEN*/
public class DiagnoseLauncher {
    private static DiagnoseLauncher instance;

    public static synchronized DiagnoseLauncher getInstance() {
        if (instance == null) {
            instance = new DiagnoseLauncher();
        }
        return instance;
    }
}
