package app.diagnose.bind;

public class DiagnoseDataHandler {
}
