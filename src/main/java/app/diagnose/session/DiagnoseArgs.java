package app.diagnose.session;

public class DiagnoseArgs {
}
