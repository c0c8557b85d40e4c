package diag.ui.systop;

public class TpmsBinUtil {
}
