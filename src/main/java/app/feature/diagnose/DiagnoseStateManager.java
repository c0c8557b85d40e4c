package app.feature.diagnose;

/** The state of the current remote diagnosis (0 when it has ended) and the text that goes with it. */
public class DiagnoseStateManager {
    private static DiagnoseStateManager instance;
    public int state;
    public String info;

    public static synchronized DiagnoseStateManager getInstance() {
        if (instance == null) {
            instance = new DiagnoseStateManager();
        }
        return instance;
    }

    public void clear() {
        state = 0;
        info = null;
    }

    public void updateState(int state, String info) {
        this.state = state;
        this.info = info;
    }
}
