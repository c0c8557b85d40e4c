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

    /*FILL*/ public void clear() {
        // DiagnoseStateManager.getInstance().clear();
    }

    /*FILL*/ public void updateState(int arg0, String arg1) {
        // DiagnoseStateManager.getInstance().updateState(0, null);
    }
}
