package app.feature.diagnose;

public class DiagnoseStateManager {
}
