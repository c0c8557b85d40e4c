package diag.ui.systop;

public class DiagnoseController {
}
