package app.feature.diagnose;


/*GEN*/
public class DiagnoseStateManager {
    private static DiagnoseStateManager instance;

    public static synchronized DiagnoseStateManager getInstance() {
        if (instance == null) {
            instance = new DiagnoseStateManager();
        }
        return instance;
    }
}
